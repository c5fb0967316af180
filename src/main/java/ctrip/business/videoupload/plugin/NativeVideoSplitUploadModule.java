package ctrip.business.videoupload.plugin;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.module.annotations.ReactModule;

/**
 * The TurboModule JS pages look up as "VideoSplitUpload" (registered by CRNModuleRegistrar). Built anew
 * for each React context it is given.
 */
@ReactModule(name = NativeVideoSplitUploadModule.NAME)
public class NativeVideoSplitUploadModule extends ReactContextBaseJavaModule {
    public static final String NAME = "VideoSplitUpload";

    public NativeVideoSplitUploadModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
