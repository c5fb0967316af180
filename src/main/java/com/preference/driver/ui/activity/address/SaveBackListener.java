/*
 * Closes the save-address screen when its back control is clicked, by finishing that activity.
 */
package com.preference.driver.ui.activity.address;

import android.view.View;

final class SaveBackListener implements View.OnClickListener {
    final SaveAddressActivity activity;

    SaveBackListener(SaveAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
