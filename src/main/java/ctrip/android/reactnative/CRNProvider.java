package ctrip.android.reactnative;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ctrip.android.reactnative.modules.NativeLoadingModule;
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

    /**
     * The container's package of every React instance: its loading mask module, each registered
     * TurboModule built for the context, then the app's extra native modules and its view managers (CRNConfig).
     */
    public static ReactPackage provideReactPackage() {
        return new ReactPackage() {
            @Override
            public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
                List<NativeModule> modules = new ArrayList<>();
                modules.add(new NativeLoadingModule(reactContext));
                for (CRNTurboModule module : getCRNTurboModules().values()) {
                    modules.add(module.getModule(reactContext));
                }
                CRNConfig.CRNContextConfig config = CRNConfig.getContextConfig();
                List<NativeModule> ext = config == null ? null : config.getExtNativeModules(reactContext);
                if (ext != null) {
                    modules.addAll(ext);
                }
                return modules;
            }

            @Override
            public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
                CRNConfig.CRNContextConfig config = CRNConfig.getContextConfig();
                List<ViewManager> managers = config == null ? null : config.getExtViewManagers(reactContext);
                return managers == null ? new ArrayList<>() : managers;
            }
        };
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
