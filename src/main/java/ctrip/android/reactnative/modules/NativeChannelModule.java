package ctrip.android.reactnative.modules;

/** Channel facts of the app that JS reads. */
public class NativeChannelModule {
    public static class ChannelInfo {
        public String sourceId;
        public String channel;
    }
}
