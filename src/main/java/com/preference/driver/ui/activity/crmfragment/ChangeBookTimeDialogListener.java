/*
 * Reacts to a finished book-time change from the first-wait menu. It asks listeners to refresh the
 * order status, reopens the map screen for the same task and closes the current activity.
 */
package com.preference.driver.ui.activity.crmfragment;

import com.preference.driver.git.event.Event;
import com.preference.driver.git.event.EventBus;
import com.preference.driver.ui.activity.fragment.dialog.OnBookTimeChangedListener;

final class ChangeBookTimeDialogListener implements OnBookTimeChangedListener {

	final MenuItemSelectListener menuItemSelectListener;

	ChangeBookTimeDialogListener(MenuItemSelectListener menuItemSelectListener) {
		this.menuItemSelectListener = menuItemSelectListener;
	}

	@Override
	public final void onFinished() {
		EventBus.getDefault().post(new Event.TaskIngRefreshOrderStatus(true));
		CRMOverlayMapActivity.show(menuItemSelectListener.fragment.getActivity(), menuItemSelectListener.fragment.mTaskInfo);
		// Finishing after show leaves the new map screen in place of this one.
		menuItemSelectListener.fragment.getActivity().finish();
	}

}
