/*
 * Supplies list rows for choosing a withdrawal card, reusing the bank item layout. createItemView
 * caches the name and tail views in a holder set as the view tag. bindItemView reads them back to
 * show the card's bank name and tail number.
 */
package com.vallalia.pay.activity.withdraw;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.preference.driver.R;
import com.vallalia.pay.data.response.WithdrawPrepareResult;
import com.vallalia.utils.ArrayItemAdapter;

import java.util.List;

import qunar.legoOld.compat.BitmapHelper;

/**
 * 银行卡列表适配器
 */
final class CardAdapter extends ArrayItemAdapter {

	public CardAdapter(Context context, List list) {
		super(context, list);
	}

	@Override
	protected final View createItemView(Context context, ViewGroup group) {
		View view = inflate(R.layout.common_card_bank_item, group);
		CardViewHolder holder = new CardViewHolder();
		holder.bankNameView = (TextView) view.findViewById(R.id.tv_bank_name);
		holder.bankTailView = (TextView) view.findViewById(R.id.tv_bank_tail);

		// Ten dp of vertical padding, converted for screen density, and no horizontal padding.
		view.setPadding(0, BitmapHelper.dip2px(context, 10), 0, BitmapHelper.dip2px(context, 10));
		view.setTag(holder);
		return view;
	}

	@Override
	protected final void bindItemView(View view, Object data, int position) {
		WithdrawPrepareResult.WithdrawCard card = (WithdrawPrepareResult.WithdrawCard) data;
		CardViewHolder holder = (CardViewHolder) view.getTag();
		holder.bankNameView.setText(card.bankName);
		// The tail gets the prefix "尾号", so a tail of 1234 displays as 尾号1234.
		holder.bankTailView.setText("尾号" + card.bankCardTail);
	}
}
