package com.ctrip.ibu.localization.plugin;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.module.annotations.ReactModule;

/**
 * The TurboModule JS pages look up as "IBURNL10nConfiguration" (registered by CRNModuleRegistrar). Built anew
 * for each React context it is given.
 */
@ReactModule(name = IBURNL10nConfigurationModule.NAME)
public class IBURNL10nConfigurationModule extends ReactContextBaseJavaModule {
    public static final String NAME = "IBURNL10nConfiguration";

    public IBURNL10nConfigurationModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
