/*
 * Closes the address query screen when its back control is clicked, by finishing the activity it
 * was given.
 */
package com.preference.driver.ui.activity.address;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final AddressQueryActivity activity;

    BackClickListener(AddressQueryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
