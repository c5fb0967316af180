/*
 * Shows bank names as single text rows, building each row view in code and filling it from a
 * BankInfo item; a row whose name is the not-listed placeholder text is disabled so it cannot be
 * clicked.
 */
package com.vallalia.pay;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.vallalia.model.response.pay.TTSBankListResult;
import com.vallalia.utils.ArrayItemAdapter;

import qunar.legoOld.compat.BitmapHelper;

public final class BankNameAdapter extends ArrayItemAdapter
{

    public BankNameAdapter(Context context)
    {
        super(context);
    }

    @Override
    protected final View createItemView(Context context, ViewGroup parent)
    {
        TextView textView = new TextView(context);
        textView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        textView.setTextColor(0xFF000000);
        textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        textView.setPadding(BitmapHelper.px(12.0F), BitmapHelper.px(7.0F), BitmapHelper.px(12.0F), BitmapHelper.px(7.0F));
        return textView;
    }

    @Override
    protected final void bindView(View view, Object object, int position)
    {
        TTSBankListResult.BankInfo bankInfo = (TTSBankListResult.BankInfo) object;
        TextView textView = (TextView) view;
        textView.setText(bankInfo.name);
    }

    @Override
    public final boolean isEnabled(int position)
    {
        // “暂未收录”占位项不可点击
        return items != null ? !"暂未收录".equals(((TTSBankListResult.BankInfo) items.get(position)).name) : super.isEnabled(position);
    }
}
