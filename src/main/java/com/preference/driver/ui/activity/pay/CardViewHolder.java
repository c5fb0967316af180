/*
 * Caches the card-number text and delete icon of one card row, so MyBankCardListAdapter does not
 * have to look them up again on each bind.
 */
package com.preference.driver.ui.activity.pay;

import android.widget.ImageView;
import android.widget.TextView;

final class CardViewHolder {
	
	final MyBankCardListAdapter adapter;
	
	CardViewHolder(MyBankCardListAdapter adapter) {
		this.adapter = adapter;
	}
	
	public TextView cardNumView;
	public ImageView deleteView;
}
