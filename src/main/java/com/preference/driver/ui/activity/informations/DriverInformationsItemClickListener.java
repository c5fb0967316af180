/*
 * Opens the detail screen that matches the tapped certification entry's type and passes the
 * entry's approval status to the personal and vehicle screens.
 */
package com.preference.driver.ui.activity.informations;

import android.view.View;
import android.widget.AdapterView;

import com.preference.driver.data.response.DataAuthResult;

final class DriverInformationsItemClickListener implements AdapterView.OnItemClickListener {


    final DriverInformationsActivity activity;

    DriverInformationsItemClickListener(DriverInformationsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DataAuthResult.Data data = activity.adapter.getItem(position);
        // 1: personal, 2: vehicle, 3: vehicle insurance
        switch (data.type) {
            case 1:
                PersonalInformationActivity.show(activity, data.approveStatus);
                break;
            case 2:
                CarInformationActivity.show(activity, data.approveStatus);
                break;
            case 3:
                // The insurance list opens without the entry's approval status.
                InsuranceListActivity.show(activity);
                break;
        }
    }
}
