/*
 * Caches a row's CheckBox in the view tag, so recycled rows skip findViewById.
 */
package com.preference.driver.ui.checkbox;

import android.widget.CheckBox;

final class CheckBoxViewHolder {
	CheckBox checkBox;
	final CheckBoxAdapter owner;

	CheckBoxViewHolder(CheckBoxAdapter owner) {
		this.owner = owner;
	}
}
