package ctrip.android.reactnative;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfo;

/** A factory for one TurboModule: builds it for a React context and describes it. */
public interface CRNTurboModule {
    NativeModule getModule(ReactApplicationContext reactContext);

    String getName();

    ReactModuleInfo getReactModuleInfo();
}
