/*
 * Keeps a select-all button's label in step with the checkbox adapter whenever its data changes.
 */
package com.preference.driver.ui.view;

import android.widget.Button;

import com.preference.driver.R;
import com.preference.driver.ui.checkbox.CheckBoxAdapter;
import com.preference.driver.ui.checkbox.ItemChangeListener;

final class SelectAllButtonListener implements ItemChangeListener {
    final DialogBuilder host;
    final CheckBoxAdapter adapter;
    final Button button;

    SelectAllButtonListener(DialogBuilder dialogBuilder, CheckBoxAdapter adapter, Button button) {
        this.host = dialogBuilder;
        this.adapter = adapter;
        this.button = button;
    }

    @Override
    public final void onDataChanged() {
        // When every item is checked the label reads clear_all; in any other state, including
        // partly checked, it reads select_all.
        if (adapter.isAllChecked()) {
            button.setText(R.string.clear_all);
        } else {
            adapter.isNoneChecked();
            button.setText(R.string.select_all);
        }
    }
}
