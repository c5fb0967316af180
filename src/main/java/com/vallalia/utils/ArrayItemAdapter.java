package com.vallalia.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter whose subclasses make an item view (createItemView, reused when the list
 * recycles it) and fill it (bindItemView, or bindView).
 */
public abstract class ArrayItemAdapter extends ArrayAdapter<Object> {

    /** The rows shown, the same list the adapter edits. */
    protected final List<Object> items;

    public ArrayItemAdapter(Context context) {
        this(context, null);
    }

    @SuppressWarnings("unchecked")
    public ArrayItemAdapter(Context context, List list) {
        this(context, list == null ? new ArrayList<Object>() : (List<Object>) list, true);
    }

    private ArrayItemAdapter(Context context, List<Object> list, boolean own) {
        super(context, 0, list);
        this.items = list;
    }

    protected abstract View createItemView(Context context, ViewGroup parent);

    protected void bindItemView(View view, Object data, int position) {
        bindView(view, data, position);
    }

    /** Default filling: a TextView item shows the data's text. */
    protected void bindView(View view, Object data, int position) {
        if (view instanceof TextView) {
            ((TextView) view).setText(String.valueOf(data));
        }
    }

    protected View inflate(int layout, ViewGroup parent) {
        return LayoutInflater.from(getContext()).inflate(layout, parent, false);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : createItemView(getContext(), parent);
        bindItemView(view, getItem(position), position);
        return view;
    }
}
