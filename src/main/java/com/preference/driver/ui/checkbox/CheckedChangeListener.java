/*
 * Writes a row's new checked state into the bean at its bound position, then notifies the
 * adapter's listener.
 */
package com.preference.driver.ui.checkbox;

import android.widget.CompoundButton;

final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	final CheckBoxAdapter owner;
	final int             position;

	CheckedChangeListener(CheckBoxAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		owner.items.get(position).isChecked = isChecked;
		owner.listener.onDataChanged();
	}
}
