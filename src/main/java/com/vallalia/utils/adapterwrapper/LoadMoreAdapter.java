/*
 * Serves one extra row at the position equal to the wrapped count while hasMore is true, and its
 * LoadState decides what that row does. In DONE, drawing the row calls loadMore, which switches to
 * LOADING and asks the listener for a page. The caller reports the outcome: hasMore(boolean) after
 * a page, which resets to DONE, or setState(FAILED), which turns the row into a tap-to-retry
 * button.
 */
package com.vallalia.utils.adapterwrapper;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

/**
 * Adds a "more" row under the rows of a paged list while more pages exist. When the row comes into
 * view the listener is asked for the next page; after a failed fetch the row offers a retry.
 */
public class LoadMoreAdapter extends AdapterWrapper {

    private final Context context;
    private boolean hasMore;
    private LoadState state = LoadState.DONE;
    private OnLoadMoreListener listener;

    /** total: the number of rows the server has; more pages exist while fewer are shown. */
    public LoadMoreAdapter(Context context, ListAdapter wrapped, int total) {
        super(wrapped);
        this.context = context;
        // E.g. 20 rows shown of a total of 45 gives true; a total of 20 gives false and no extra
        // row.
        this.hasMore = wrapped.getCount() < total;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.listener = listener;
    }

    public void hasMore(boolean hasMore) {
        this.hasMore = hasMore;
        // Resetting to DONE lets the next display of the more row request the following page.
        this.state = LoadState.DONE;
        notifyDataSetChanged();
    }

    public boolean hasMore() {
        return hasMore;
    }

    public void setState(LoadState state) {
        this.state = state;
        notifyDataSetChanged();
    }

    public LoadState getState() {
        return state;
    }

    private boolean isMoreRow(int position) {
        // The more row sits right after the last wrapped row, e.g. position 20 when 20 rows are
        // wrapped.
        return hasMore && position == getWrappedAdapter().getCount();
    }

    @Override
    public int getCount() {
        return super.getCount() + (hasMore ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        return isMoreRow(position) ? null : super.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return isMoreRow(position) ? -1 : super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        // IGNORE_ITEM_VIEW_TYPE keeps the recycler from passing this TextView to the wrapped
        // adapter as a convertView.
        return isMoreRow(position) ? IGNORE_ITEM_VIEW_TYPE : super.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        if (!isMoreRow(position)) {
            return super.getView(position, convertView, parent);
        }
        // A new TextView is built on each call, because convertView is not used for this row.
        TextView row = new TextView(context);
        row.setGravity(Gravity.CENTER);
        // 12 dp in pixels, e.g. 24 px at density 2.0.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        if (state == LoadState.FAILED) {
            row.setText("加载失败，点击重试");
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // loadMore sets LOADING, and the refresh redraws the row with the loading
                    // text; getView then makes no second request.
                    loadMore(parent);
                    notifyDataSetChanged();
                }
            });
        } else {
            row.setText("正在加载...");
            // Only DONE starts a fetch, so repeated getView calls while LOADING don't stack
            // requests.
            if (state == LoadState.DONE) {
                loadMore(parent);
            }
        }
        return row;
    }

    private void loadMore(ViewGroup parent) {
        // Guards the click path too, so a double tap sends only one request.
        if (state == LoadState.LOADING) {
            return;
        }
        state = LoadState.LOADING;
        if (listener != null) {
            // The listener gets null when the parent is not an AdapterView.
            listener.onLoad(parent instanceof AdapterView ? (AdapterView<?>) parent : null);
        }
    }
}
