package ctrip.android.imlib.sdk.socket;

/** The IM connection state, kept up to date by the IM transport. */
public class IMConnectionService {
    private volatile boolean connected;

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }
}
