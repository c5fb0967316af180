/*
 * Caches the bank-name text and the spacer view of one supported-bank row for SupportBanksAdapter.
 */
package com.preference.driver.ui.activity.pay;

import android.view.View;
import android.widget.TextView;

final class SupportBankViewHolder {

	public TextView textView;
	public View blankView;
	
	final SupportBanksAdapter adapter;
	
	SupportBankViewHolder(SupportBanksAdapter adapter) {
		this.adapter = adapter;
	}
}
