/*
 * Adapts FavoriteItem lists to rows of the favorite_list_item layout, showing each item's title.
 */
package com.vallalia;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.preference.driver.R;
import com.vallalia.utils.QSimpleAdapter;

import java.util.ArrayList;

/**
 * 收藏记录Adapter
 */
public class FavoriteListAdapter extends QSimpleAdapter<FavoriteItem> {

    public FavoriteListAdapter(final Context context, final ArrayList<FavoriteItem> list) {
        super(context, list);
    }

    /**
     * Child views are registered by id on the row so bindView can fetch them without searching.
     * Only the title is bound; the icon and arrow keep their layout content.
     */
    @Override
    protected View newView(final Context context, final ViewGroup parent) {
        final View view = inflate(R.layout.favorite_list_item, parent);
        setIdToTag(view, R.id.favorite_icon);
        setIdToTag(view, R.id.favorite_title);
        setIdToTag(view, R.id.favorite_arrow);
        return view;
    }

    @Override
    protected void bindView(final View view, final Context context, final FavoriteItem item, final int position) {
        final TextView name = (TextView) getViewFromTag(view, R.id.favorite_title);
        name.setText(item.title);
    }
}
