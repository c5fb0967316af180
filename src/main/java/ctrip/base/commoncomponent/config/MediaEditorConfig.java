package ctrip.base.commoncomponent.config;

import android.app.Activity;

import video.SdkLoadChecker;

/** How the media editor gets its video SDK (Tencent UGC .so, delivered at run time); the host may replace the source. */
public class MediaEditorConfig {
    private static final MediaEditorConfig INSTANCE = new MediaEditorConfig();
    private MediaEditorConfigSource source = new DefaultSource();

    public interface checkMediaEditorSDKListener {
        void onResult(boolean sdkReady);
    }

    public interface MediaEditorConfigSource {
        void checkMediaEditorSDK(Activity activity, checkMediaEditorSDKListener listener);

        void loadTXSO();
    }

    public static MediaEditorConfig getInstance() { return INSTANCE; }

    public MediaEditorConfigSource getMediaEditorConfig() { return source; }

    public void setMediaEditorConfig(MediaEditorConfigSource s) { if (s != null) source = s; }

    /** The SDK is ready once the dynamic loader has loaded its .so files. */
    static class DefaultSource implements MediaEditorConfigSource {
        public void checkMediaEditorSDK(Activity activity, checkMediaEditorSDKListener listener) {
            if (listener != null) listener.onResult(SdkLoadChecker.isSdkLoaded());
        }

        public void loadTXSO() {
            SdkLoadChecker.isSdkLoaded();
        }
    }
}
