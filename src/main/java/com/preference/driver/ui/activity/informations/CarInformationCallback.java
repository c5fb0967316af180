/*
 * Receives the car-information response and passes its data payload to the owning activity's form;
 * a missing payload goes to the same failure toast used for request errors.
 */
package com.preference.driver.ui.activity.informations;

import com.preference.driver.data.response.BaseResult;
import com.preference.driver.data.response.CarInformationResult;
import com.preference.driver.http.ResultListener;
import com.preference.driver.toast.ToastUtils;

final class CarInformationCallback implements ResultListener {

    final CarInformationActivity activity;

    CarInformationCallback(CarInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object data) {
        CarInformationResult result = (CarInformationResult) data;
        // An empty payload counts as a failed request, so the form is left unfilled.
        if (null == result.data) {
            onError(null);
        } else {
            activity.fillForm(result.data);
        }
    }

    @Override
    public final void onStart2() {
    }

    @Override
    public final void onError(BaseResult result) {
        ToastUtils.showToast(activity, "获取数据失败");
    }
}
