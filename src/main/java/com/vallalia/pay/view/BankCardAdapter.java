/*
 * Builds list rows for bank cards in two steps: createItemView inflates the row layout once, pads
 * it and stores a BankCardViewHolder in its tag, and bindView reads that tag back to fill in the
 * bank name and card tail for each item. bindView casts the tag without checking, so it relies on
 * every row coming from createItemView.
 */
package com.vallalia.pay.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.preference.driver.R;
import com.vallalia.model.response.pay.PayInfo;
import com.vallalia.utils.ArrayItemAdapter;

import java.util.List;

import qunar.legoOld.compat.BitmapHelper;

final class BankCardAdapter extends ArrayItemAdapter {

    public BankCardAdapter(Context context, List<PayInfo.BankCard> cards) {
        super(context, cards);
    }

    @Override
    protected final View createItemView(Context context, ViewGroup parent) {
        final View view = inflate(R.layout.common_card_bank_item, parent);
        BankCardViewHolder holder = new BankCardViewHolder();
        holder.bankNameView = (TextView) view.findViewById(R.id.tv_bank_name);
        holder.bankTailView = (TextView) view.findViewById(R.id.tv_bank_tail);
        // Adds 10dp of padding above and below each row, converted to pixels for the screen
        // density.
        view.setPadding(0, BitmapHelper.dip2px(context, 10), 0,
                BitmapHelper.dip2px(context, 10));
        view.setTag(holder);
        return view;
    }

    @Override
    protected final void bindView(View view, Object item, int position) {
        final PayInfo.BankCard card = (PayInfo.BankCard) item;
        BankCardViewHolder holder = (BankCardViewHolder) view.getTag();
        holder.bankNameView.setText(card.bankName);
        // Puts the fixed "tail number" label in front of the card's tail digits.
        holder.bankTailView.setText("尾号" + card.bankCardTail);
    }
}
