// Stand-in for the handmark pull-to-refresh ListView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {
    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView lv = new ListView(context, attrs);
        lv.setId(android.R.id.list);
        return lv;
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView lv = getRefreshableView();
        return lv.getChildCount() == 0 || (lv.getFirstVisiblePosition() == 0 && lv.getChildAt(0).getTop() >= lv.getPaddingTop());
    }

    public void setOnScrollListener(AbsListView.OnScrollListener l) { getRefreshableView().setOnScrollListener(l); }
    public void setOnItemClickListener(AdapterView.OnItemClickListener l) { getRefreshableView().setOnItemClickListener(l); }
    public void setAdapter(ListAdapter a) { getRefreshableView().setAdapter(a); }
    /**
     * The empty view goes straight to the ListView here; the library instead moves it into its own
     * wrapper layout beside the list.
     */
    public void setEmptyView(View v) { getRefreshableView().setEmptyView(v); }
}
