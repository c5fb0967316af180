package ctrip.android.view.h5v2.plugin.interfaces.hy;

import ctrip.android.view.h5v2.plugin.H5URLCommand;

/** App calls a page makes that need the hosting page (device info with permission). */
public interface H5HyAppEventListener {
    void getDeviceInfoByFragment(H5URLCommand command);
}
