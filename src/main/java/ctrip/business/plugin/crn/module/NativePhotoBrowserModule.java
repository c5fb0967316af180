package ctrip.business.plugin.crn.module;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.module.annotations.ReactModule;

/**
 * The TurboModule JS pages look up as "PhotoBrowser" (registered by CRNModuleRegistrar). Built anew
 * for each React context it is given.
 */
@ReactModule(name = NativePhotoBrowserModule.NAME)
public class NativePhotoBrowserModule extends ReactContextBaseJavaModule {
    public static final String NAME = "PhotoBrowser";

    public NativePhotoBrowserModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
