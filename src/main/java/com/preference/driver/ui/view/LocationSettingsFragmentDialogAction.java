/*
 * Left-button action that opens the system location settings and then runs the base dialog
 * handling.
 */
package com.preference.driver.ui.view;

import android.content.Intent;
import android.provider.Settings;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

final class LocationSettingsFragmentDialogAction extends DialogButtonListener {
    final FragmentActivity activity;

    LocationSettingsFragmentDialogAction(FragmentActivity activity) {
       this.activity = activity;
    }

    @Override
    protected final void onLeftButton(FragmentManager manager) {
        FragmentActivity activity = this.activity;
        // The intent is started from the stored activity and flagged for a new task.
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            // If the location screen cannot be started, the same intent is retried with the
            // general settings action.
            intent.setAction(Settings.ACTION_SETTINGS);
            try {
                // A second failure is ignored, so the base handling below still runs.
                activity.startActivity(intent);
            } catch (Exception e1) {
            }
        }
        super.onLeftButton(manager);
    }
}
