/*
 * Answers every count, item, id, view-type and view query from the wrapped ListAdapter, and relays
 * its change and invalidation notices to this adapter's own observers. A list bound to the wrapper
 * therefore refreshes when the inner data changes. Subclasses override the position-based methods
 * to serve extra rows at positions beyond the wrapped count.
 */
package com.vallalia.utils.adapterwrapper;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

/** An adapter that shows the rows of another one; subclasses add rows of their own around them. */
public class AdapterWrapper extends BaseAdapter {

    private final ListAdapter wrapped;

    public AdapterWrapper(ListAdapter wrapped) {
        this.wrapped = wrapped;
        // Without this relay, a ListView bound to the wrapper would not redraw when only the inner
        // adapter reports a change.
        wrapped.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    public ListAdapter getWrappedAdapter() {
        return wrapped;
    }

    @Override
    public int getCount() {
        return wrapped.getCount();
    }

    @Override
    public Object getItem(int position) {
        return wrapped.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return wrapped.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        return wrapped.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return wrapped.getViewTypeCount();
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes the ListView ask isEnabled for each position, which the extra rows
        // of subclasses depend on.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Positions at or past the wrapped count are extra rows and report disabled without
        // querying the wrapped adapter, e.g. with 10 rows position 10 gives false.
        return position < wrapped.getCount() && wrapped.isEnabled(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return wrapped.getView(position, convertView, parent);
    }
}
