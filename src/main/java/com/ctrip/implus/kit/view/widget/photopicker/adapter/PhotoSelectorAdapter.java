/*
 * Feeds a grid of photos from its own copy of the list, binding each cell through
 * SelectPhotoItemView with the shared size, pick limit and listeners given at construction. The
 * cell size is fixed when the adapter is made, from the screen width and the column count the
 * picker activity holds at that time.
 */
package com.ctrip.implus.kit.view.widget.photopicker.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ctrip.implus.kit.view.widget.photopicker.view.PhotoPickerActivity;
import com.ctrip.implus.kit.view.widget.photopicker.view.SelectPhotoItemView;

import java.util.ArrayList;
import java.util.List;

/** Photo grid: square cells sized from the screen width and column count. */
public class PhotoSelectorAdapter extends BaseAdapter {
    private final Context context;
    private final List<PhotoModel> items = new ArrayList<>();
    private final int itemSize;
    private final SelectPhotoItemView.onPhotoItemCheckedListener checkedListener;
    private final SelectPhotoItemView.onItemClickListener clickListener;
    private final int limit;

    public PhotoSelectorAdapter(Context context, List<PhotoModel> items, int screenWidth, SelectPhotoItemView.onPhotoItemCheckedListener checkedListener,
                                SelectPhotoItemView.onItemClickListener clickListener, View.OnClickListener cameraListener, int limit) {
        this.context = context;
        if (items != null) this.items.addAll(items);
        // Integer division: 1080 pixels over 4 columns gives 270-pixel cells; max(1, ...) keeps a
        // zero column count from dividing by zero.
        this.itemSize = screenWidth / Math.max(1, PhotoPickerActivity.mColumnNum);
        this.checkedListener = checkedListener;
        this.clickListener = clickListener;
        this.limit = limit;
    }

    public void update(List<PhotoModel> list) {
        items.clear();
        if (list != null) items.addAll(list);
        notifyDataSetChanged();
    }

    public List<PhotoModel> getItems() {
        // Returns the live list, not a copy, so changes made through it show in the grid after
        // notifyDataSetChanged.
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SelectPhotoItemView v = convertView instanceof SelectPhotoItemView ? (SelectPhotoItemView) convertView : new SelectPhotoItemView(context);
        // Binding also passes the position, and every cell gets the same size and limit.
        v.bind(items.get(position), position, itemSize, limit, checkedListener, clickListener);
        return v;
    }
}
