/*
 * One item row of the history list: it inflates history_list_child_item into itself, pads 10dp on
 * both sides and fills its annotated views through Injector. setDatas shows the item's title and
 * hides the top divider when the item's showTopLine flag is set.
 */
package com.vallalia;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.preference.driver.R;
import com.vallalia.utils.inject.From;
import com.vallalia.utils.inject.Injector;

import qunar.legoOld.compat.BitmapHelper;

public class HistoryListItemView extends FrameLayout {

    @From(R.id.history_title)
    private TextView historyTitle;
    @From(R.id.top_divider)
    private View topDivider;

    public HistoryListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(getContext(), R.layout.history_list_child_item, this);
        int padding = BitmapHelper.dip2px(context, 10);
        setPadding(padding, 0, padding, 0);
        Injector.inject(this);
    }

    public HistoryListItemView(Context context) {
        this(context, null);
    }


    public void setDatas(HistoryItem item) {
        // showTopLine true hides the divider, and HistoryListAdapter sets it only on the first
        // item row of a group.
        topDivider.setVisibility(item.showTopLine ? View.INVISIBLE : View.VISIBLE);
        historyTitle.setText(item.title);
        historyTitle.setVisibility(View.VISIBLE);
    }
}
