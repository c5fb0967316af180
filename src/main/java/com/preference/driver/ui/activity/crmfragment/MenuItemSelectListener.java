/*
 * Dispatches quick-action menu clicks on the first-wait fragment by view id. Change out goes to
 * the fragment. Change book time opens a dialog whose finish is handled by a listener that holds
 * this object. Online service opens chat and logs the call. Other ids do nothing.
 */
package com.preference.driver.ui.activity.crmfragment;

import com.preference.driver.R;
import com.preference.driver.data.LogEntity.LogName;
import com.preference.driver.ui.activity.fragment.dialog.ChangeBookTimeDialog;
import com.preference.driver.ui.view.DriverReportView;
import com.preference.driver.ui.view.QuickActionListener;
import com.vallalia.im.ui.activity.QchatStartUpActivity;

final class MenuItemSelectListener implements QuickActionListener {

    final FirstWaitForFragment fragment;

    MenuItemSelectListener(FirstWaitForFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(int id) {
        switch (id) {
        case R.id.tag_menu_change_out:
            fragment.changeOut();
            break;
            
        case R.id.tag_menu_change_book_time:
	    	// The dialog gets the task's current book time and order id, so the fragment's task
	    	// info must be set before this item is clicked.
	    	ChangeBookTimeDialog.showChangeBookTimeDialog(fragment.getActivity(), 
	    			fragment.mTaskInfo.bookTime, fragment.mTaskInfo.orderId, new ChangeBookTimeDialogListener(this));
	    	break;

		case R.id.tag_menu_online_kefu:
			QchatStartUpActivity.show(fragment.getActivity());
			DriverReportView.newInstance(fragment.getActivity());
			DriverReportView.logEvent("DriverReportView", LogName.CallServer, fragment.mTaskInfo);
			break;
		default:
			break;
		}
    }

}
