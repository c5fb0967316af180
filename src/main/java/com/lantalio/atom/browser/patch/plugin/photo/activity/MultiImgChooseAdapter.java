/*
 * Feeds a grid of square photo cells from a list of file paths, building each cell's views on
 * first use and rebinding recycled cells. Each bind clears the image and decodes a thumbnail on a
 * new thread. The result is posted back only if the cell still shows the same path. The selection
 * is the adapter's own list: clicks change it, and getSelectedList hands it out.
 */
package com.lantalio.atom.browser.patch.plugin.photo.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.lantalio.atom.browser.patch.plugin.photo.utils.QWebUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * The album grid of the multi-photo chooser: square thumbnails with a check mark. A tap selects or
 * unselects a photo, up to maxImageNum; every change reports the new count.
 */
public class MultiImgChooseAdapter extends BaseAdapter {
    public interface ImageCountChangeListener {
        void onCountChange(int count);
    }

    private final Activity activity;
    private final ArrayList<String> imageUrls;
    private final int itemWidth;
    private final ArrayList<String> selectedList;
    private final int maxImageNum;
    private final ImageCountChangeListener listener;

    public MultiImgChooseAdapter(Activity activity, ArrayList<String> imageUrls, int itemWidth, ArrayList<String> selectedList,
                                 int maxImageNum, ImageCountChangeListener listener) {
        this.activity = activity;
        this.imageUrls = imageUrls;
        this.itemWidth = itemWidth;
        // Copies the given list so taps change only the adapter's selection; a null list starts
        // empty.
        this.selectedList = selectedList == null ? new ArrayList<String>() : new ArrayList<>(selectedList);
        this.maxImageNum = maxImageNum;
        this.listener = listener;
    }

    /**
     * Returns the live list, not a copy; changes made to it show in cells at their next bind.
     */
    public ArrayList<String> getSelectedList() {
        return selectedList;
    }

    @Override
    public int getCount() { return imageUrls.size(); }

    @Override
    public Object getItem(int position) { return imageUrls.get(position); }

    @Override
    public long getItemId(int position) { return position; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell must be one built below, with the image at child 0 and the check box at
        // child 1, because getChildAt relies on that order.
        FrameLayout item = (FrameLayout) convertView;
        if (item == null) {
            item = new FrameLayout(activity);
            item.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemWidth));
            ImageView image = new ImageView(activity);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            item.addView(image, new FrameLayout.LayoutParams(itemWidth, itemWidth));
            CheckBox check = new CheckBox(activity);
            // Not clickable, so the tap reaches the cell's listener, which sets the check state
            // itself.
            check.setClickable(false);
            item.addView(check, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.TOP | android.view.Gravity.RIGHT));
        }
        final String path = imageUrls.get(position);
        final ImageView image = (ImageView) item.getChildAt(0);
        final CheckBox check = (CheckBox) item.getChildAt(1);
        // The tag records which path the cell shows now; a recycled cell can be rebound before its
        // old decode ends.
        image.setTag(path);
        image.setImageBitmap(null);
        new Thread(() -> {
            final Bitmap bitmap = QWebUtil.getThumbnail(new File(path), itemWidth);
            image.post(() -> {
                // Example: a cell is bound to a.jpg, then reused for b.jpg before a.jpg decodes;
                // the tag is now b.jpg, so the a.jpg bitmap is dropped. A null bitmap leaves the
                // cell empty.
                if (path.equals(image.getTag())) image.setImageBitmap(bitmap);
            });
        }).start();
        check.setChecked(selectedList.contains(path));
        // Set again at each bind so the listener captures this position's path and check box.
        item.setOnClickListener(v -> {
            // remove is true only for a selected path, so a second tap unselects without a limit
            // check.
            if (selectedList.remove(path)) {
                check.setChecked(false);
            } else if (selectedList.size() >= maxImageNum) {
                Toast.makeText(activity, "最多选择" + maxImageNum + "张图片", Toast.LENGTH_SHORT).show();
                return;
            } else {
                selectedList.add(path);
                check.setChecked(true);
            }
            // The listener must not be null; it gets the count after each add or remove, never
            // after a refused tap.
            listener.onCountChange(selectedList.size());
        });
        return item;
    }
}
