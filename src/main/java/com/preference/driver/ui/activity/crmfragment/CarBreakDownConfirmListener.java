/*
 * Handles the answer to the car breakdown confirm dialog opened from the third-wait menu. A yes
 * opens the unreachable-reason screen for the current task, and either answer is logged.
 */
package com.preference.driver.ui.activity.crmfragment;

import com.preference.driver.data.LogEntity.LogName;
import com.preference.driver.tools.ConfirmDialogListener;
import com.preference.driver.ui.activity.UnreachableReasonActivity;
import com.preference.driver.ui.view.DriverReportView;

final class CarBreakDownConfirmListener extends ConfirmDialogListener {

    final ThirdWaitForMenuListener menuListener;

    CarBreakDownConfirmListener(ThirdWaitForMenuListener menuListener) {
        super();
        this.menuListener = menuListener;
    }

    @Override
    public final void onConfirmed(boolean confirm) {
        if (confirm) {
            UnreachableReasonActivity.show(menuListener.fragment.getActivity(), menuListener.fragment.mTaskInfo, "app_bb");
        }
        DriverReportView.newInstance(menuListener.fragment.getActivity());
        // Logging runs for both answers, so a declined dialog is recorded too, with the boolean
        // passed as given.
        DriverReportView.logEventConfirm("DriverReportView",
                LogName.CarBreakDownConfirm, menuListener.fragment.mTaskInfo,confirm);
    }
}
