/*
 * Loads the driver's certification list into the activity: success replaces the activity's data
 * list and rebuilds the adapter, while any failure, including a missing payload or list, shows a
 * toast and closes the activity.
 */
package com.preference.driver.ui.activity.informations;

import com.preference.driver.data.response.BaseResult;
import com.preference.driver.data.response.DataAuthResult;
import com.preference.driver.http.ResultListener;
import com.preference.driver.toast.ToastUtils;

final class DriverInformationsCallback implements ResultListener {

    final DriverInformationsActivity activity;


    DriverInformationsCallback(DriverInformationsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object data) {
        DataAuthResult result = (DataAuthResult) data;
        if (result.data == null || result.data.certificationList == null) {
            onError(null);
        } else {
            // Clearing before adding replaces the entries instead of appending, so a repeated load
            // does not duplicate them.
            activity.dataList.clear();
            activity.dataList.addAll(result.data.certificationList);

            activity.setupAdapter();
        }
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onError(BaseResult result) {
        ToastUtils.showToast(activity, "获取数据失败");
        // Closing here means the screen is never shown without data.
        activity.finish();
    }
}
