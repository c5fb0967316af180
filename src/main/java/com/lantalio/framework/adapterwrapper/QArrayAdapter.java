/*
 * A base adapter over mObjects; subclasses supply getView. Lists from the array constructors
 * differ: without adjust, Arrays.asList is a fixed-size view of the array, so add and remove throw
 * UnsupportedOperationException. With adjust, the list is a resizable copy.
 */
package com.lantalio.framework.adapterwrapper;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A list adapter over a list of items (from a list or an array; adjust copies it so it may change). */
abstract public class QArrayAdapter<T> extends BaseAdapter {
    protected final Context mContext;
    protected List<T> mObjects;

    public QArrayAdapter(Context context, List<T> objects) {
        mContext = context;
        // The list is kept, not copied, so the caller's later changes are the adapter's changes.
        mObjects = objects == null ? new ArrayList<T>() : objects;
    }

    public QArrayAdapter(Context context, T[] objects) {
        this(context, Arrays.asList(objects));
    }

    public QArrayAdapter(Context context, T[] objects, boolean adjust) {
        this(context, adjust ? new ArrayList<>(Arrays.asList(objects)) : Arrays.asList(objects));
    }

    public QArrayAdapter(Context context) {
        this(context, new ArrayList<T>());
    }

    @Override
    public int getCount() {
        return mObjects.size();
    }

    @Override
    public T getItem(int position) {
        return mObjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when items before it are added or removed.
        return position;
    }
}
