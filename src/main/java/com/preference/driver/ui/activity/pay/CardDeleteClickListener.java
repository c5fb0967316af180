/*
 * Shows a confirm dialog when a bank card row's delete icon is tapped, and passes the adapter and
 * that row's card on to CardReleaseConfirmListener.
 */
package com.preference.driver.ui.activity.pay;

import android.view.View;

import com.preference.driver.R;
import com.preference.driver.data.response.pay.PayBoundCardListResult.PayBoundCardListData;
import com.preference.driver.tools.DialogUtils;

final class CardDeleteClickListener implements View.OnClickListener {
	
	final MyBankCardListAdapter adapter;
	final PayBoundCardListData card;
	
	CardDeleteClickListener(MyBankCardListAdapter adapter, PayBoundCardListData card) {
		this.adapter = adapter;
		this.card = card;
	}
	
	@Override
	public final void onClick(View v) {
		// The dialog is tied to the adapter's activity field, and the card reaches the confirm
		// step through this listener's card field.
		DialogUtils.showActionDialog(adapter.activity, adapter.activity.getString(R.string.pay_draw_dele_card_content),
				new CardReleaseConfirmListener(this));
	}
}
