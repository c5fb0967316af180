/*
 * Callback interfaces for plugin calls; SuccessCallback carries a single onSuccess with no
 * arguments.
 */
package ctrip.voip.callkit.plugin;

/**
 * 回调接口定义
 */
public interface PluginCallbacks {

    // 成功回调接口
    public interface SuccessCallback {
        void onSuccess();
    }
}
