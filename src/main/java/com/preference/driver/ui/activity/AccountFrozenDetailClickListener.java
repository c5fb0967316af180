/*
 * Click handler that runs the throttled base click handling and then finishes the
 * AccountFrozenDetailActivity it was built with.
 */
package com.preference.driver.ui.activity;

import android.view.View;

import com.preference.driver.toast.ThrottledClickListener;

final class AccountFrozenDetailClickListener extends ThrottledClickListener {
    final AccountFrozenDetailActivity activity;

    AccountFrozenDetailClickListener(AccountFrozenDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        super.onClick(v);
        activity.finish();
    }
}
