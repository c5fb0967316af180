/*
 * Handles the customer service confirm dialog from the third-wait menu. Confirming opens the chat
 * start-up screen, and the answer is logged with the current task whether it was confirmed or
 * declined.
 */
package com.preference.driver.ui.activity.crmfragment;

import com.preference.driver.data.LogEntity.LogName;
import com.preference.driver.tools.ConfirmDialogListener;
import com.preference.driver.ui.view.DriverReportView;
import com.vallalia.im.ui.activity.QchatStartUpActivity;

final class CustomerServiceConfirmListener extends ConfirmDialogListener {

    final ThirdWaitForMenuListener menuListener;

    CustomerServiceConfirmListener(ThirdWaitForMenuListener menuListener) {
        super();
        this.menuListener = menuListener;
    }

    @Override
    public final void onConfirmed(boolean confirm) {
        if (confirm) {
        	// Nothing opens on decline; only the logging below still runs.
        	QchatStartUpActivity.show(menuListener.fragment.getActivity());
        }
        DriverReportView.newInstance(menuListener.fragment.getActivity());
        DriverReportView.logEventConfirm("DriverReportView",
                LogName.CarBreakDownConfirm, menuListener.fragment.mTaskInfo,confirm);
    }
}
