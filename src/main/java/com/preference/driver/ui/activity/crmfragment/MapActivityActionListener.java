package com.preference.driver.ui.activity.crmfragment;

import com.preference.driver.ui.view.ActionCallback;

final class MapActivityActionListener implements ActionCallback {

    final CRMOverlayMapActivity activity;

    MapActivityActionListener(CRMOverlayMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {
        // Restarts the map screen with the same taskInfo, then closes this instance.
        CRMOverlayMapActivity.show(activity, activity.taskInfo);
        activity.finish();
    }
}
