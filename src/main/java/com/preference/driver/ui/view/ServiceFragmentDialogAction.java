/*
 * Left-button action that logs action code 20 through StartupHelper before the base dialog
 * handling.
 */
package com.preference.driver.ui.view;

import androidx.fragment.app.FragmentManager;

import com.preference.driver.tools.StartupHelper;

final class ServiceFragmentDialogAction extends DialogButtonListener {
    @Override
    protected final void onLeftButton(FragmentManager manager) {
    	StartupHelper.getInstance().logAction(20);
        super.onLeftButton(manager);
    }
}
