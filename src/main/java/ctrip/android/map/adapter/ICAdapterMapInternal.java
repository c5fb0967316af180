package ctrip.android.map.adapter;

import ctrip.android.map.adapter.listener.OnAdapterMapAvailableListener;
import ctrip.android.map.adapter.model.CAdapterMapPreviousMapInfo;

/** What CAdapterMapInstanceCreator needs from an engine besides ICAdapterMap. */
public interface ICAdapterMapInternal {
    /** Where a failed engine was, to start there (null for the first engine). */
    void setPreviousMapInfo(CAdapterMapPreviousMapInfo previousMapInfo);

    /** Told once whether the engine came up. */
    void setOnAdapterMapAvailableListener(OnAdapterMapAvailableListener listener);
}
