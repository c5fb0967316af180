package com.preference.driver.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.preference.driver.ui.activity.BaseActivity;

import java.util.ArrayList;

/**
 * Adapter of a ListView whose rows all use one layout: it sets itself on the list, inflates the
 * row layout once per recycled view, keeps the subclass's view holder in the row's tag and hands
 * each item to bindView. hostActivity receives the replies of requests a row sends.
 */
public abstract class ListViewAdapter extends BaseAdapter {

    public final Context context;
    public final BaseActivity hostActivity;
    protected final ListView listView;
    protected final int layoutId;
    protected ArrayList list;

    public ListViewAdapter(BaseActivity activity, ListView lv, int layoutId, ArrayList list) {
        this.context = activity;
        this.hostActivity = activity;
        this.listView = lv;
        this.layoutId = layoutId;
        this.list = list == null ? new ArrayList() : list;
        lv.setAdapter(this);
    }

    public abstract Object createViewHolder(View convertView);

    public abstract void bindView(Object item, int position, View baseView, Object holder);

    public Object getViewHolder(View view) {
        return view.getTag();
    }

    public void setData(ArrayList data) {
        list = data == null ? new ArrayList() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            convertView.setTag(createViewHolder(convertView));
        }
        bindView(getItem(position), position, convertView, convertView.getTag());
        return convertView;
    }
}
