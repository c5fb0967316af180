/*
 * Handles taps in the navigation-app picker, where the tapped position indexes naviList. An
 * installed app starts navigation with the dialog's latLng, taskInfo and naviType, then the dialog
 * closes and the app is saved as the chosen one through DriverPrefs.
 */
package com.preference.driver.ui.activity.fragment.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.preference.driver.data.NaviEnum;
import com.preference.driver.manager.DriverPrefs;

import java.util.List;

final class NaviItemClickListener implements AdapterView.OnItemClickListener {
    final NaviSelectDialog dialog;
    final List naviList;

    NaviItemClickListener(NaviSelectDialog dialog, List naviList) {
        this.dialog = dialog;
        this.naviList = naviList;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NaviEnum eType = (NaviEnum) naviList.get(position);
        // Rows for apps that are not installed do nothing on tap: nothing launches, the dialog
        // stays open and the saved choice is unchanged.
        if (eType.isInstalled()) {
            // Without latLng no navigation starts, but the choice is still saved and the dialog
            // still closes.
            if (dialog.latLng != null) {
                eType.startNavi(dialog.getActivity(), dialog.latLng, dialog.taskInfo, dialog.naviType);
            }
            dialog.dismissAllowingStateLoss();
            DriverPrefs.saveSelectedNavi(eType);
        }
    }
}
