/*
 * Left-button action that logs action code 12 through StartupHelper before running the base dialog
 * handling.
 */
package com.preference.driver.ui.view;

import androidx.fragment.app.FragmentManager;

import com.preference.driver.tools.StartupHelper;

final class OrderFragmentDialogAction extends DialogButtonListener {
    @Override
    protected final void onLeftButton(FragmentManager manager) {
    	StartupHelper.getInstance().logAction(12);
        super.onLeftButton(manager);
    }
}
