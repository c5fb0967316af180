package ctrip.android.reactnative;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ctrip.android.reactnative.plugins.CRNPlugin;
import ctrip.foundation.FoundationContextHolder;

/** What the CRN container offers every React instance: TurboModules, core plugins and resource packages. */
public class CRNProvider {
    private static final Map<String, CRNTurboModule> turboModules = new ConcurrentHashMap<>();

    public static void registerCRNTurboModule(CRNTurboModule module) {
        turboModules.put(module.getName(), module);
    }

    public static Map<String, CRNTurboModule> getCRNTurboModules() {
        return turboModules;
    }

    /** Builds the registered TurboModule of that name for the context, or null. */
    public static NativeModule getTurboModule(String name, ReactApplicationContext context) {
        CRNTurboModule module = turboModules.get(name);
        return module == null ? null : module.getModule(context);
    }

    /** The container's own plugins; the app adds its plugins through CRNConfig. */
    public static List<CRNPlugin> providePlugins() {
        return new ArrayList<>();
    }

    /** Packages whose drawables JS images may name: the app's own package. */
    public static HashMap<String, String> provideResourceModuleConfig() {
        HashMap<String, String> config = new HashMap<>();
        if (FoundationContextHolder.getContext() != null) {
            config.put("app", FoundationContextHolder.getContext().getPackageName());
        }
        return config;
    }
}
