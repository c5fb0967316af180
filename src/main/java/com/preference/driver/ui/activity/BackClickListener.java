/*
 * Click handler that forwards every click to the given activity's onBackPressed, as if the back
 * key were pressed.
 */
package com.preference.driver.ui.activity;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final BaseActivity activity;

    BackClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onBackPressed();
    }
}
