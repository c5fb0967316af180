package ctrip.business.plugin.crn.module;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.module.annotations.ReactModule;

/**
 * The TurboModule JS pages look up as "InputPannel" (registered by CRNModuleRegistrar). Built anew
 * for each React context it is given.
 */
@ReactModule(name = NativeInputPannelModule.NAME)
public class NativeInputPannelModule extends ReactContextBaseJavaModule {
    public static final String NAME = "InputPannel";

    public NativeInputPannelModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
