/*
 * Left-button action that logs action code 24 through StartupHelper before the base handling.
 */
package com.preference.driver.ui.view;

import androidx.fragment.app.FragmentManager;

import com.preference.driver.tools.StartupHelper;

final class ReportFragmentDialogAction extends DialogButtonListener {
    @Override
    protected final void onLeftButton(FragmentManager manager) {
    	StartupHelper.getInstance().logAction(24);
        super.onLeftButton(manager);
    }
}
