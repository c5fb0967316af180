/*
 * Closes the address display screen when its back control is clicked, by finishing
 * ShowAddressActivity.
 */
package com.preference.driver.ui.activity.address;

import android.view.View;

final class ShowBackListener implements View.OnClickListener {
    final ShowAddressActivity activity;

    ShowBackListener(ShowAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
