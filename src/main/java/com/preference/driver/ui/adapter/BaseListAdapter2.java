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
 * Typed adapter of a ListView whose rows all use one layout: it sets itself on the list, keeps
 * the view holder made by createViewHolder in the row's tag and hands each item to bindView.
 * requestListener is the activity, which receives the replies of requests a row sends.
 */
public abstract class BaseListAdapter2<T> extends BaseAdapter {

    protected final Context context;
    protected final Object requestListener;
    protected final ListView listView;
    protected final int layoutId;
    protected ArrayList<T> list;

    public BaseListAdapter2(BaseActivity context, ListView listview, int layoutId, ArrayList<T> list) {
        this.context = context;
        this.requestListener = context;
        this.listView = listview;
        this.layoutId = layoutId;
        this.list = list == null ? new ArrayList<T>() : list;
        listview.setAdapter(this);
    }

    public abstract void bindView(T item, int position, View view, Object extra);

    public abstract Object createViewHolder(View view, T data);

    public Object getViewHolder(View view, T item) {
        return view.getTag();
    }

    public void updateArray(ArrayList<T> data) {
        list = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T item = getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            convertView.setTag(createViewHolder(convertView, item));
        }
        bindView(item, position, convertView, convertView.getTag());
        return convertView;
    }
}
