package ctrip.android.map.adapter.listener;

import ctrip.android.map.adapter.model.CAdapterMapPreviousMapInfo;

/** Whether a map engine came up; when not, previousMapInfo is handed to the next engine tried. */
public interface OnAdapterMapAvailableListener {
    void onMapAvailableResult(boolean result, CAdapterMapPreviousMapInfo previousMapInfo);
}
