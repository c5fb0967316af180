/*
 * Throttled click listener that flips a checkbox list between all checked and all cleared.
 */
package com.preference.driver.ui.view;

import android.view.View;

import com.preference.driver.toast.ThrottledClickListener;
import com.preference.driver.ui.checkbox.CheckBoxAdapter;

final class SelectAllClickListener extends ThrottledClickListener {
    final DialogBuilder host;
    final CheckBoxAdapter adapter;

    SelectAllClickListener(DialogBuilder dialogBuilder, CheckBoxAdapter adapter) {
        this.host = dialogBuilder;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        // If even one item is unchecked, everything gets checked; only a fully checked list is
        // cleared.
        if (adapter.isAllChecked()) {
            adapter.uncheckAll();
        } else {
            adapter.checkAll();
        }
    }
}
