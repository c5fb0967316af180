package ctrip.business.crn.module;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.module.annotations.ReactModule;

/**
 * The TurboModule JS pages look up as "LocationGuide" (registered by CRNModuleRegistrar). Built anew
 * for each React context it is given.
 */
@ReactModule(name = NativeLocationGuideModule.NAME)
public class NativeLocationGuideModule extends ReactContextBaseJavaModule {
    public static final String NAME = "LocationGuide";

    public NativeLocationGuideModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
