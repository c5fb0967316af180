/*
 * Click listener that starts the find-password prepare request on the activity.
 */
package com.vallalia.pay.activity;

import android.view.View;

final class FindPasswordClickListener implements View.OnClickListener {

    final FindPasswordActivity activity;

    FindPasswordClickListener(final FindPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        activity.requestPrepare();
    }

}
