/*
 * Fills each row of the bound-card list from a PayBoundCardListData. It shows the card number and
 * wires the row's delete icon. createViewHolder looks up the two views once per row view, and
 * bindView fetches that holder back from the view on every bind.
 */
package com.preference.driver.ui.activity.pay;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.preference.driver.R;
import com.preference.driver.data.response.pay.PayBoundCardListResult.PayBoundCardListData;
import com.preference.driver.ui.activity.BaseActivity;
import com.preference.driver.ui.adapter.ListViewAdapter;

import java.util.ArrayList;

public final class MyBankCardListAdapter extends ListViewAdapter {

	final MyBankCardListActivity activity;
	
	public MyBankCardListAdapter(MyBankCardListActivity activity, BaseActivity baseActivity,
			ListView lv, ArrayList list) {
		super(baseActivity, lv, R.layout.mybank_cardlist_entry, list);
		this.activity = activity;
	}

	@Override
	public final Object createViewHolder(View convertView) {
		CardViewHolder holder = new CardViewHolder(this);
		// Both ids must exist in the mybank_cardlist_entry layout, or the holder's fields stay
		// null and bindView fails.
		holder.cardNumView = (TextView) convertView.findViewById(R.id.bank_card_num);	
		holder.deleteView = (ImageView) convertView.findViewById(R.id.red_delete);
		return holder;
	}

	@Override
	public final void bindView(Object item, int position, View baseView, Object holder) {
		PayBoundCardListData card = (PayBoundCardListData) item;
		if (card != null) {
			// The holder is fetched from baseView through getViewHolder, not taken from the holder
			// parameter.
			CardViewHolder cardHolder = (CardViewHolder) getViewHolder(baseView);
			cardHolder.cardNumView.setText(card.bankCard);
			// A new listener is attached on every bind, so a reused row's delete icon always acts
			// on the card it now shows. Null items are skipped.
			cardHolder.deleteView.setOnClickListener(new CardDeleteClickListener(this, card));
		}
	}
}
