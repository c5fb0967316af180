// Stands in for React Native (com.facebook.react): only what the app calls.
package com.facebook.react;

import com.facebook.react.bridge.ModuleSpec;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.module.model.ReactModuleInfo;
import com.facebook.react.module.model.ReactModuleInfoProvider;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A package that lists its modules as ModuleSpecs and makes each one from its provider. */
public abstract class LazyReactPackage implements ReactPackage {
    public abstract List<ModuleSpec> getNativeModules(ReactApplicationContext reactContext);

    public abstract ReactModuleInfoProvider getReactModuleInfoProvider();

    @Override
    public final List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        for (ModuleSpec spec : getNativeModules(reactContext)) modules.add(spec.getProvider().get());
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) { return Collections.emptyList(); }

    /** Module infos read from the @ReactModule annotations of the package's module classes. */
    public static ReactModuleInfoProvider getReactModuleInfoProviderViaReflection(final LazyReactPackage lazyReactPackage) {
        // Builds module infos by calling getNativeModules(null) and reading each module's
        // @ReactModule annotation, filling the last three info fields with false; React Native
        // instead loads the package's generated $$ReactModuleInfoProvider class.
        return new ReactModuleInfoProvider() {
            @Override
            public Map<String, ReactModuleInfo> getReactModuleInfos() {
                Map<String, ReactModuleInfo> infos = new HashMap<>();
                for (ModuleSpec spec : lazyReactPackage.getNativeModules(null)) {
                    ReactModule m = spec.getType().getAnnotation(ReactModule.class);
                    if (m != null) infos.put(m.name(), new ReactModuleInfo(m.name(), spec.getType().getName(), m.canOverrideExistingModule(), m.needsEagerInit(), false, false, false));
                }
                return infos;
            }
        };
    }
}
