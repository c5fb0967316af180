/*
 * Plugins go into one shared map keyed by their own name. A JS call looks up the plugin, scans its
 * methods for a CRNPluginMethod mark whose value equals the function name, and invokes the first
 * match reflectively with the activity, function name, params and callback. Every failure path
 * answers the callback with the failed status map, including an unknown name or an exception
 * thrown by the plugin. The static helpers build those maps and read optional values from JS
 * params.
 */
package ctrip.android.reactnative.manager;

import android.app.Activity;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeMap;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ctrip.android.reactnative.plugins.CRNPlugin;
import ctrip.android.reactnative.plugins.CRNPluginMethod;

/**
 * Registry of the native plugins JS can call ("<plugin>.<method>"), and the result format they
 * answer with: callback(statusMap, result...), where the status map carries the function name,
 * "status" (0 ok, -1 failed) and "errorDesc".
 */
public class CRNPluginManager {
    private static final CRNPluginManager INSTANCE = new CRNPluginManager();
    private final Map<String, CRNPlugin> plugins = new ConcurrentHashMap<>();

    public static CRNPluginManager get() {
        return INSTANCE;
    }

    public void registCorePulgins(List<CRNPlugin> list) {
        if (list != null) {
            for (CRNPlugin plugin : list) {
                // A later plugin with the same name replaces the earlier one.
                plugins.put(plugin.getPluginName(), plugin);
            }
        }
    }

    /** Calls the plugin method named by JS; unknown plugins or methods get a failed status. */
    public void callFunction(Activity activity, String pluginName, String functionName, ReadableMap params, Callback callback) {
        CRNPlugin plugin = plugins.get(pluginName);
        if (plugin != null) {
            // getMethods lists only public methods, inherited ones included, so a marked method
            // that is not public is never found.
            for (Method method : plugin.getClass().getMethods()) {
                CRNPluginMethod mark = method.getAnnotation(CRNPluginMethod.class);
                if (mark != null && mark.value().equals(functionName)) {
                    try {
                        // If the method's parameters do not fit these four arguments, invoke
                        // throws, and that lands in the catch like any exception the plugin
                        // throws.
                        method.invoke(plugin, activity, functionName, params, callback);
                    } catch (Exception e) {
                        // Reflection wraps the plugin's own exception, so its cause is reported
                        // when present; for example, a plugin throwing IllegalStateException
                        // yields that exception's toString as errorDesc.
                        gotoCallback(callback, buildFailedMap(functionName, String.valueOf(e.getCause() != null ? e.getCause() : e)));
                    }
                    // Returning right after the first match keeps the not-found answer below from
                    // also being sent.
                    return;
                }
            }
        }
        // Reached when the plugin name is unknown or none of its methods carries a matching mark.
        gotoCallback(callback, buildFailedMap(functionName, "no plugin method " + pluginName + "." + functionName));
    }

    public static void gotoCallback(Callback callback, Object... args) {
        if (callback != null) {
            callback.invoke(args);
        }
    }

    /** Success status for callers (native modules) that name no plugin function. */
    public static WritableNativeMap buildSuccessMap() {
        return buildSuccessMap("");
    }

    public static WritableNativeMap buildSuccessMap(String functionName) {
        WritableNativeMap map = new WritableNativeMap();
        map.putString("functionName", functionName);
        map.putInt("status", 0);
        map.putString("errorDesc", "");
        return map;
    }

    public static WritableNativeMap buildFailedMap(String functionName, String errorDesc) {
        WritableNativeMap map = new WritableNativeMap();
        map.putString("functionName", functionName);
        map.putInt("status", -1);
        map.putString("errorDesc", errorDesc);
        return map;
    }

    public static String checkValidString(ReadableMap params, String key) {
        // A null map, a missing key or a null value all give the empty string, never null.
        return params != null && params.hasKey(key) && !params.isNull(key) ? params.getString(key) : "";
    }

    public static double checkValidDouble(ReadableMap params, String key) {
        // A null map, a missing key or a null value all give 0.
        return params != null && params.hasKey(key) && !params.isNull(key) ? params.getDouble(key) : 0;
    }
}
