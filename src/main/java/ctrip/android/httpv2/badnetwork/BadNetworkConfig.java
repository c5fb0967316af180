package ctrip.android.httpv2.badnetwork;

/** Whether a request may be held back on a bad network, and whether it goes out in background. */
public class BadNetworkConfig {
    public boolean enable;
    public boolean sendWhenAppIsBackground;

    public BadNetworkConfig(boolean enable) {
        this.enable = enable;
    }
}
