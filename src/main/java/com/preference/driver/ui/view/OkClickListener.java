/*
 * Click listener for a dialog that initialises CallUtils with the application context when the ok
 * view is tapped, then closes the dialog for any view.
 */
package com.preference.driver.ui.view;

import android.app.Dialog;
import android.view.View;

import com.preference.driver.DriverApplication;
import com.preference.driver.R;
import com.preference.driver.tools.CallUtils;

final class OkClickListener implements View.OnClickListener {

    final DialogBuilder host;
    final Dialog dialog;

    OkClickListener(DialogBuilder dialogBuilder, Dialog dialog) {
        this.host = dialogBuilder;
        this.dialog = dialog;
    }

	@Override
	public final void onClick(View v) {
            switch (v.getId()) {
                case R.id.ok:
                    // This uses the application context rather than the dialog's, so no reference
                    // to the dialog's context is passed on.
                    CallUtils.init(DriverApplication.getContext().getApplicationContext());
                    break;
                default:
                    break;
            }
            // Any exception from dismiss is swallowed, so the tap never fails here.
            try {
                dialog.dismiss();
            } catch (Exception e) {
            }
        }
}
