package com.ctrip.ibu.localization.plugin;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.module.annotations.ReactModule;

/**
 * The TurboModule JS pages look up as "IBURNL10n" (registered by CRNModuleRegistrar). Built anew
 * for each React context it is given.
 */
@ReactModule(name = IBURNL10nModule.NAME)
public class IBURNL10nModule extends ReactContextBaseJavaModule {
    public static final String NAME = "IBURNL10n";

    public IBURNL10nModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
