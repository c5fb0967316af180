package com.lantalio.framework.adapterwrapper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lantalio.atom.hypatch.R;

import java.util.List;

/**
 * Generic adapter for basic list item.<br> Simplify the creation of view in adapter.
 */
abstract public class QSimpleAdapter<T> extends QArrayAdapter<T>
{

    public QSimpleAdapter(Context context, List<T> objects)
    {
        super(context, objects);
    }

    public QSimpleAdapter(Context context, T[] objects)
    {
        super(context, objects);
    }

    public QSimpleAdapter(Context context, T[] objects, boolean adjust)
    {
        super(context, objects, adjust);
    }

    public QSimpleAdapter(Context context)
    {
        super(context);
    }

    /**
     * Final so every row goes through the view-type check; subclasses supply only newView and
     * bindView.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        // 通过给每一个View绑定view type标签，来区分不同类型的视图
        if(null == convertView || null == convertView.getTag(R.id.pub_fw_view_type) || !convertView.getTag(R.id.pub_fw_view_type).equals(getItemViewType(position)+1)){
            // The tag holds the view type plus one, so type 0 is stored as 1. A recycled view
            // without this tag, or tagged for another type, is replaced rather than rebound.
            convertView = newView(mContext, parent);
            convertView.setTag(R.id.pub_fw_view_type,getItemViewType(position)+1);
        }
        // Positions at or past mObjects.size() are bound with a null item, so bindView must accept
        // null.
        if (position < mObjects.size())
        {
            bindView(convertView, mContext, getItem(position), position);
        }
        else
        {
            bindView(convertView, mContext, null, position);
        }
        return convertView;
    }

    /**
     * Bind data and View.
     */
    protected abstract void bindView(View view, Context context, T item, int position);

    /**
     * Creates a new view; invoked by {@link #getView(int, View, ViewGroup)} when the given view cannot be reused.
     */
    protected abstract View newView(Context mContext, ViewGroup parent);

}
