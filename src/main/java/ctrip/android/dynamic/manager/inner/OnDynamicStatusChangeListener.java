package ctrip.android.dynamic.manager.inner;

import ctrip.android.dynamic.status.DynamicLoadStatus;

/** Progress of loading one dynamic SDK (data: extra detail, e.g. an error). */
public interface OnDynamicStatusChangeListener {
    void onStatusChange(DynamicLoadStatus status, String abiName, String sdkName, String version, String data);
}
