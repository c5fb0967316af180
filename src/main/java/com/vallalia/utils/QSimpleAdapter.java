package com.vallalia.utils;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * The framework's list adapter: the shared QSimpleAdapter plus what the framework's lists use,
 * editing the rows (add, remove, clear) and keeping a row's child views in its tag, so bindView
 * finds them without searching the row again.
 */
public abstract class QSimpleAdapter<T> extends com.lantalio.framework.adapterwrapper.QSimpleAdapter<T> {

    public QSimpleAdapter(Context context, List<T> objects) {
        super(context, objects);
    }

    public QSimpleAdapter(Context context, T[] objects) {
        super(context, objects);
    }

    public QSimpleAdapter(Context context) {
        super(context);
    }

    protected View inflate(int layoutId, ViewGroup parent) {
        return LayoutInflater.from(mContext).inflate(layoutId, parent, false);
    }

    /** Finds the child with that id once and keeps it in the row's tag. */
    @SuppressWarnings("unchecked")
    protected View setIdToTag(View row, int id) {
        SparseArray<View> views = (SparseArray<View>) row.getTag();
        if (views == null) {
            views = new SparseArray<View>();
            row.setTag(views);
        }
        View child = row.findViewById(id);
        views.put(id, child);
        return child;
    }

    /** The child kept by setIdToTag, or a search of the row when it was not kept. */
    @SuppressWarnings("unchecked")
    protected <V extends View> V getViewFromTag(View row, int id) {
        Object tag = row.getTag();
        View child = tag instanceof SparseArray ? ((SparseArray<View>) tag).get(id) : null;
        return (V) (child != null ? child : row.findViewById(id));
    }

    public void add(T item) {
        mObjects.add(item);
        notifyDataSetChanged();
    }

    public void addAll(Collection<? extends T> items) {
        if (items != null) {
            mObjects.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void addAll(T[] items) {
        if (items != null) {
            mObjects.addAll(Arrays.asList(items));
        }
        notifyDataSetChanged();
    }

    public void remove(T item) {
        mObjects.remove(item);
        notifyDataSetChanged();
    }

    public void clear() {
        mObjects.clear();
        notifyDataSetChanged();
    }
}
