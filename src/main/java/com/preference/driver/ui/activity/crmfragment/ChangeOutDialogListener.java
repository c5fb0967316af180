/*
 * Reacts to a finished change-out dialog from the third-wait menu. It posts an order-status
 * refresh, relaunches the map screen with the current task and finishes the hosting activity.
 */
package com.preference.driver.ui.activity.crmfragment;

import com.preference.driver.git.event.Event;
import com.preference.driver.git.event.EventBus;
import com.preference.driver.ui.activity.fragment.dialog.OnBookTimeChangedListener;

final class ChangeOutDialogListener implements OnBookTimeChangedListener {

    final ThirdWaitForMenuListener menuListener;

    ChangeOutDialogListener(ThirdWaitForMenuListener menuListener) {
        this.menuListener = menuListener;
    }
    
    @Override
    public final void onFinished() {
    	EventBus.getDefault().post(new Event.TaskIngRefreshOrderStatus(true));
    	CRMOverlayMapActivity.show(menuListener.fragment.getActivity(), menuListener.fragment.mTaskInfo);
    	menuListener.fragment.getActivity().finish();
    }
}
