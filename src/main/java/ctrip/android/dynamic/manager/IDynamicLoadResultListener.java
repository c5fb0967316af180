package ctrip.android.dynamic.manager;

import ctrip.android.dynamic.bean.DyLoadResult;

/** Final outcome of loading a dynamic SDK. */
public interface IDynamicLoadResultListener {
    void onLoadResult(DyLoadResult result, String sdkName);
}
