/*
 * A BaseAdapter over a list of SubItem that builds each row in code: a weighted name TextView
 * takes the spare width and a wrap-content fee TextView follows it. Recycled rows are reused by
 * looking up their two children by position, so getView relies on the row layout it creates
 * itself.
 */
package com.preference.driver.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.preference.driver.data.response.OrderFinishResult.OrderFinishData.SubItem;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Rows of a price-rule list in the order settlement: each fee item's name on the left and its
 * amount, to two decimals, on the right.
 */
final class PriceRuleAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<SubItem> items;

    PriceRuleAdapter(Context context, ArrayList<SubItem> items) {
        this.context = context;
        // A null list becomes an empty one, so getCount returns 0 instead of failing. A non-null
        // list is held as given rather than copied.
        this.items = items == null ? new ArrayList<SubItem>() : items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public SubItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an item's id changes whenever items before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is expected to be a row built here, with the name as child 0 and the fee as
        // child 1.
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            TextView name = new TextView(context);
            row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            TextView fee = new TextView(context);
            fee.setGravity(Gravity.END);
            row.addView(fee, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        SubItem item = getItem(position);
        ((TextView) row.getChildAt(0)).setText(item.name);
        ((TextView) row.getChildAt(1)).setText(String.format(Locale.US, "%.2f", item.fee));
        return row;
    }
}
