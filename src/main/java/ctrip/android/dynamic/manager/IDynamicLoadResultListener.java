package ctrip.android.dynamic.manager;

import ctrip.android.dynamic.bean.DyLoadResult;

/** Final outcome of loading a dynamic SDK. */
public interface IDynamicLoadResultListener {
    void onLoadResult(DyLoadResult result, String sdkName);

    /** The same outcome with a reason (e.g. why the check failed); listeners that need no reason get the short form. */
    default void onLoadResult(DyLoadResult result, String sdkName, String message) {
        onLoadResult(result, sdkName);
    }
}
