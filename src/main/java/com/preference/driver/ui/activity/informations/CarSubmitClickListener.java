/*
 * Drives a two-step submit button: the first click only switches the activity into modify mode and
 * rebuilds its views, and a later click validates the form and posts the car data behind a
 * progress dialog.
 */
package com.preference.driver.ui.activity.informations;

import android.view.View;

import com.preference.driver.http.HttpRequest;
import com.preference.driver.http.ServiceMap;

final class CarSubmitClickListener implements View.OnClickListener {
    final CarInformationActivity activity;

    CarSubmitClickListener(CarInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (!activity.modifyMode) {
            activity.enableModify();
            activity.setupViews();
            return;
        }
        // When validation returns false nothing is sent and the activity stays in modify mode.
        if (activity.validSubmitDataAndSendRequest()) {
            HttpRequest.create().executeWithDialog(activity, ServiceMap.INFO_Car_submit, activity.requestParams, new CarSubmitCallback(this));
        }
    }
}
