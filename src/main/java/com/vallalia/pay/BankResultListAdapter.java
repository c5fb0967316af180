/*
 * Shows bank search results as plain text rows, with one disabled placeholder row when there are
 * none. setData replaces the contents and adds a BankInfo named "暂未收录" for null or empty input.
 * isEnabled recognises that row by its name, so it cannot be selected. newView builds a single
 * TextView per row, and bindView sets its text to the bank name.
 */
package com.vallalia.pay;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.vallalia.model.response.pay.TTSBankListResult;
import com.vallalia.utils.QSimpleAdapter;

import java.util.ArrayList;
import java.util.List;

import qunar.legoOld.compat.BitmapHelper;

public class BankResultListAdapter extends QSimpleAdapter<TTSBankListResult.BankInfo> {
    
    public void setData(final List<TTSBankListResult.BankInfo> lists) {
        this.clear();
        // A non-null empty list is used as passed, so the placeholder is added to the caller's
        // list as well.
        List<TTSBankListResult.BankInfo> list = lists;
        if(list == null) {
            list = new ArrayList<TTSBankListResult.BankInfo>();
        }
        if(list.size() == 0) {
            TTSBankListResult.BankInfo info = new TTSBankListResult.BankInfo();
            info.name = "暂未收录";
            list.add(info);
        }
        this.addAll(list);
    }

    @Override
    public boolean isEnabled(final int position) {
        if (mObjects != null) {
            // The check is by name, so any bank whose name equals the placeholder text is
            // disabled, not only the inserted one.
            return !"暂未收录".equals(mObjects.get(position).name);
        }
        return super.isEnabled(position);
    }

    
    public BankResultListAdapter(final Context context) {
        super(context);
    }

    @Override
    protected View newView(final Context context, final ViewGroup parent) {
        final TextView tv = new TextView(context);
        tv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        tv.setTextColor(Color.BLACK);
        tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        // px(12.0F) pads the left and right edges and px(7.0F) the top and bottom.
        final int s = BitmapHelper.px(12.0F);
        final int b = BitmapHelper.px(7.0F);
        tv.setPadding(s, b, s, b);
        return tv;
    }

    @Override
    protected void bindView(final View view, final Context context, final TTSBankListResult.BankInfo bank, final int position) {
        final TextView tv = (TextView) view;
        tv.setText(bank.name);
    }
}
