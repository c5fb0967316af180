/*
 * Shows city suggestions as single-line TextView rows in a list backed by QSimpleAdapter. setData
 * swaps the whole contents. When it gets a null or empty list, it puts in one placeholder item
 * whose text is the no-result message and whose payload is null, and isEnabled then makes that row
 * unclickable. newView builds each row view in code, and bindView only writes the item's describe
 * text into a recycled row, so rows carry no per-item styling.
 */
package com.vallalia.utils.suggestion;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.preference.driver.R;
import com.vallalia.model.SimpleCity;
import com.vallalia.utils.QSimpleAdapter;
import com.vallalia.utils.SuggestListItem;

import java.util.ArrayList;
import java.util.List;

import qunar.legoOld.compat.BitmapHelper;

public class ResultListAdapter extends QSimpleAdapter<SuggestListItem<SimpleCity>> {

    public void setData(List<SuggestListItem<SimpleCity>> list) {
        // Clearing first makes each call a full replacement rather than an append to what was
        // shown before.
        this.clear();
        if (list == null) {
            list = new ArrayList<SuggestListItem<SimpleCity>>();
        }
        if (list.size() == 0) {
            // The null payload is why this row must not be selectable; isEnabled recognises it by
            // this same text.
            SuggestListItem<SimpleCity> suggestListItem = new SuggestListItem<SimpleCity>("无结果", null);
            list.add(suggestListItem);
        }
        this.addAll(list);
    }

    @Override
    public boolean isEnabled(int position) {
        if (mObjects != null) {
            SuggestListItem<SimpleCity> item = mObjects.get(position);
            // Any item whose describe equals the placeholder text is disabled too, not only the
            // one setData inserted.
            return !"无结果".equals(item.describe);

        } else {
            return super.isEnabled(position);
        }
    }

    public ResultListAdapter(Context context) {
        super(context);
    }

    @Override
    protected View newView(Context context, ViewGroup parent) {
        TextView textView = new TextView(context);
        AbsListView.LayoutParams p = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(p);
        textView.setBackgroundResource(R.drawable.round_body_bg);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        textView.setTextColor(Color.BLACK);
        textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        int hp = BitmapHelper.px(12.0F);
        int vp = BitmapHelper.px(7.0F);
        textView.setPadding(hp, vp, hp, vp);
        return textView;
    }

    @Override
    protected void bindView(View view, Context context, SuggestListItem<SimpleCity> item, int position) {
        TextView textView = (TextView) view;
        textView.setText(item.describe);
    }
}
