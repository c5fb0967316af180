/*
 * Click listener for a route dialog that confirms the action only when the use_passager_route view
 * is tapped, and closes the dialog after every tap.
 */
package com.preference.driver.ui.view;

import android.app.Dialog;
import android.view.View;

import com.preference.driver.R;

final class RoutePassengerClickListener implements View.OnClickListener {
    final DialogBuilder host;
    final ActionCallback action;
    final Dialog dialog;

    RoutePassengerClickListener(DialogBuilder dialogBuilder, ActionCallback callBack, Dialog dialog) {
        this.host = dialogBuilder;
        this.action = callBack;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            // Any other view id skips the callback and only closes the dialog.
            case R.id.use_passager_route:
                // If the callback is null, the tap still closes the dialog.
                if (action != null) {
                    action.onConfirm();
                }
                break;
            default:
                break;
        }
        // Exceptions from dismiss are ignored so that the click handler completes.
        try {
            dialog.dismiss();
        } catch (Exception ignore) {
        }
    }
}
