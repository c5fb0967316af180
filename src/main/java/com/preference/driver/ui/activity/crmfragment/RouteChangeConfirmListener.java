/*
 * Handles the route change confirm dialog from the third-wait menu. On confirm it reports a route
 * change for the current task through a report view, and it logs the answer either way.
 */
package com.preference.driver.ui.activity.crmfragment;

import com.preference.driver.data.LogEntity.LogName;
import com.preference.driver.tools.ConfirmDialogListener;
import com.preference.driver.ui.view.DriverReportView;

final class RouteChangeConfirmListener extends ConfirmDialogListener {

    final ThirdWaitForMenuListener menuListener;

    RouteChangeConfirmListener(ThirdWaitForMenuListener menuListener) {
        super();
        this.menuListener = menuListener;
    }

    @Override
    public final void onConfirmed(boolean confirm) {
        if (confirm) {
            DriverReportView.newInstance(menuListener.fragment.getActivity())
                            .reportRouteChange(menuListener.fragment.mTaskInfo);
        }
        // Runs for both answers, so a declined route change is still logged.
        DriverReportView.newInstance(menuListener.fragment.getActivity());
        DriverReportView.logEventConfirm("DriverReportView",
                LogName.RouteChangeConfirm, menuListener.fragment.mTaskInfo,confirm);
    }
}
