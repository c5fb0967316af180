package ctrip.business.crn.module;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.module.annotations.ReactModule;

/**
 * The TurboModule JS pages look up as "Permission" (registered by CRNModuleRegistrar). Built anew
 * for each React context it is given.
 */
@ReactModule(name = NativePermissionModule.NAME)
public class NativePermissionModule extends ReactContextBaseJavaModule {
    public static final String NAME = "Permission";

    public NativePermissionModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
