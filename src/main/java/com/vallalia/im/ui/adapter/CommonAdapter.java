/*
 * Base adapter that leaves row reuse and child-view lookup to ViewHolder. Subclasses only say how
 * one item fills a row, in convert. A null mDatas shows as an empty list. mDatas can be replaced;
 * after that the caller must call notifyDataSetChanged.
 */
package com.vallalia.im.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over mDatas whose rows all use one layout; subclasses fill a row in convert.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected final Context mContext;
    protected List<T> mDatas;
    protected final int mLayoutId;

    public CommonAdapter(Context context, List<T> mDatas, int layoutId) {
        this.mContext = context;
        this.mDatas = mDatas;
        this.mLayoutId = layoutId;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when it carries a ViewHolder; otherwise it inflates mLayoutId
        // afresh.
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mLayoutId);
        convert(holder, getItem(position));
        return holder.getConvertView();
    }

    /**
     * Called for every row shown, reused rows included, so it must set every child view and not
     * rely on the row's earlier contents.
     */
    public abstract void convert(ViewHolder helper, T item);
}
