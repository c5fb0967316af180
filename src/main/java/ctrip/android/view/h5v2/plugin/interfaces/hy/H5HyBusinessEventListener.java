package ctrip.android.view.h5v2.plugin.interfaces.hy;

import ctrip.android.view.h5v2.plugin.H5URLCommand;

/** Business calls a page makes that need the hosting page (camera scan). */
public interface H5HyBusinessEventListener {
    void startScanQRCode(H5URLCommand command);
}
