/*
 * Empties the search field on click, after running the base class's click handling in
 * super.onClick.
 */
package com.preference.driver.ui.activity.address;

import android.view.View;

import com.preference.driver.toast.ThrottledClickListener;

final class ClearClickListener extends ThrottledClickListener {
    final AddressQueryActivity activity;

    ClearClickListener(AddressQueryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        super.onClick(v);
        // Drops any query still waiting from earlier typing; the watcher posts nothing for empty
        // text, so no search follows the clear.
        activity.handler.removeMessages(1);
        activity.searchEdit.setText("");
    }
}
