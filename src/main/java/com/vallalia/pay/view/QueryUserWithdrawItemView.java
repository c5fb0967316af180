/*
 * One row of a user's withdrawal history. It inflates its own layout, binds the labelled fields
 * through @From injection, and setData copies a WithdrawListItem into them. The labels are set
 * again on every setData call, so a row can be filled with another item.
 */
package com.vallalia.pay.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.preference.driver.R;
import com.vallalia.pay.data.response.QueryUserWithdrawRecordResult;
import com.vallalia.utils.inject.From;
import com.vallalia.utils.inject.Injector;

public class QueryUserWithdrawItemView extends LinearLayout {

    @From(R.id.tv_create_time_name)
    private TextView tvCreateTimeName;
    @From(R.id.tv_create_time)
    private TextView tvCreateTime;

    @From(R.id.tv_withdraw_order_no_name)
    private TextView tvWithdrawOrderNoName;
    @From(R.id.tv_withdraw_order_no)
    private TextView tvWithdrawOrderNo;

    @From(R.id.tv_bank_card_no_name)
    private TextView tvBankCardNoName;
    @From(R.id.tv_bank_card_no)
    private TextView tvBankCardNo;

    @From(R.id.tv_amount)
    private TextView tvAmount;

    @From(R.id.tv_withdraw_status)
    private TextView tvWithdrawStatus;

    public QueryUserWithdrawItemView(Context context) {
        super(context);
        // Inflating into this view first means the layout's ids exist when Injector.inject binds
        // the @From fields.
        LayoutInflater.from(getContext()).inflate(R.layout.query_user_withdraw_list_item, this, true);
        Injector.inject(this);
    }

    public void setData(QueryUserWithdrawRecordResult.WithdrawListItem item){
        // Three spaces are appended to the creation-time label taken from the string resource.
        tvCreateTimeName.setText(getResources().getString(R.string.create_time_name) + "   ");
        tvWithdrawOrderNoName.setText(R.string.withdraw_order_no_name);
        tvBankCardNoName.setText(R.string.bank_card_no_name);
        tvCreateTime.setText(item.createTime);
        tvWithdrawOrderNo.setText(item.orderNo);
        tvBankCardNo.setText(item.bankCardNo);
        // The yuan sign is prefixed to the amount as given, so an amount of 12.5 shows as ￥12.5.
        tvAmount.setText("￥" + item.amount);
        // statusFontColor and statusBgColor must be strings Color.parseColor accepts, such as
        // #FF0000 or #80FF0000. Any other text makes it throw IllegalArgumentException before the
        // status text is set.
        tvWithdrawStatus.setTextColor(Color.parseColor(item.statusFontColor));
        tvWithdrawStatus.setBackgroundColor(Color.parseColor(item.statusBgColor));
        tvWithdrawStatus.setText(item.statusMsg);
    }
}
