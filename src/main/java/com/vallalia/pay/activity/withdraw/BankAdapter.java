/*
 * Supplies list rows for choosing an opening bank. Each row is inflated from the shared card/bank
 * item layout, and its name view is cached in a holder stored as the view tag. Binding reads the
 * holder back and writes the name from a WithdrawPrepareResult.Bank item.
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
 * 开户行列表适配器
 */
final class BankAdapter extends ArrayItemAdapter {

    public BankAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    protected final View createItemView(Context context, ViewGroup group) {
        View view = inflate(R.layout.common_card_bank_item, group);
        BankViewHolder holder = new BankViewHolder();
        holder.nameView = (TextView) view.findViewById(R.id.tv_bank_name);

        // Ten dp is converted to pixels for the screen density and padded above and below the row;
        // the left and right padding are set to zero.
        view.setPadding(0, BitmapHelper.dip2px(context, 10), 0, BitmapHelper.dip2px(context, 10));
        view.setTag(holder);
        return view;
    }

    @Override
    protected final void bindItemView(View view, Object data, int position) {
        WithdrawPrepareResult.Bank bank = (WithdrawPrepareResult.Bank) data;
        BankViewHolder holder = (BankViewHolder) view.getTag();
        holder.nameView.setText(bank.bankName);
    }
}
