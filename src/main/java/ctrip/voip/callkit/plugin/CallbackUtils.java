/*
 * Static helpers for plugin callbacks: acceptResult does nothing, and invokeSuccess calls
 * onSuccess directly on the caller's thread.
 */
package ctrip.voip.callkit.plugin;

public class CallbackUtils {

    public static void acceptResult(PluginCallbacks callback) {
    }

    public static void invokeSuccess(PluginCallbacks.SuccessCallback callback) {
        callback.onSuccess();
    }
}
