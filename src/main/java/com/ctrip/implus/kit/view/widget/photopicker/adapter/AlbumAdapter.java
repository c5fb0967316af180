/*
 * Backs a list of albums with its own copy of the given list, showing each entry in an
 * AlbumItemView that is reused when the list recycles one.
 */
package com.ctrip.implus.kit.view.widget.photopicker.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ctrip.implus.kit.view.widget.photopicker.view.AlbumItemView;

import java.util.ArrayList;
import java.util.List;

/** Album list rows. */
public class AlbumAdapter extends BaseAdapter {
    private final Context context;
    private final List<AlbumModel> albums = new ArrayList<>();

    public AlbumAdapter(Context context, List<AlbumModel> albums) {
        this.context = context;
        // Because the list is copied, later changes to the caller's list show only after update.
        if (albums != null) this.albums.addAll(albums);
    }

    public void update(List<AlbumModel> list) {
        albums.clear();
        if (list != null) albums.addAll(list);
        // Without notifyDataSetChanged the list view would keep drawing the old rows.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return albums.size();
    }

    @Override
    public Object getItem(int position) {
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row only if it is an AlbumItemView; update then rebinds it to this
        // position's album.
        AlbumItemView v = convertView instanceof AlbumItemView ? (AlbumItemView) convertView : new AlbumItemView(context);
        v.update(albums.get(position));
        return v;
    }
}
