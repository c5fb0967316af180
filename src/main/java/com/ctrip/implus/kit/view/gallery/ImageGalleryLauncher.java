package com.ctrip.implus.kit.view.gallery;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** Opens the image browser over an activity with a list of images and a start position. */
public class ImageGalleryLauncher {
    private final Activity activity;
    private final List<ImageItem> images = new ArrayList<>();
    private int position;
    private boolean savable = true;
    private ImageBrowserConfig.OnImageLongClickListener longClickListener;

    private ImageGalleryLauncher(Activity activity) {
        this.activity = activity;
    }

    public static ImageGalleryLauncher with(Activity activity) {
        return new ImageGalleryLauncher(activity);
    }

    public ImageGalleryLauncher setImages(List<ImageItem> items) {
        images.clear();
        if (items != null) images.addAll(items);
        return this;
    }

    public ImageGalleryLauncher setPosition(int index) {
        position = index;
        return this;
    }

    public ImageGalleryLauncher setCurrentIndex(int index) {
        return setPosition(index);
    }

    /** Images are never edited in the browser; kept for callers that pass false. */
    public ImageGalleryLauncher setEditable(boolean editable) {
        return this;
    }

    /** Whether a long press may save the image. */
    public ImageGalleryLauncher setSavable(boolean savable) {
        this.savable = savable;
        return this;
    }

    public ImageGalleryLauncher setLongClickListener(ImageBrowserConfig.OnImageLongClickListener l) {
        longClickListener = l;
        return this;
    }

    /** Same as setLongClickListener (null: no long-press action). */
    public ImageGalleryLauncher setListener(ImageBrowserConfig.OnImageLongClickListener l) {
        return setLongClickListener(l);
    }

    public void show(View thumb) {
        start(thumb);
    }

    /** Starts the browser (thumb: the tapped view, not animated from here). */
    public void start(View thumb) {
        if (activity == null || images.isEmpty()) return;
        final int index = Math.max(0, Math.min(position, images.size() - 1));
        final ArrayList<ImageItem> items = new ArrayList<>(images);
        final ImageBrowserConfig.OnImageLongClickListener l = savable ? longClickListener : null;
        ImageBrowserActivity.config = new ImageBrowserConfig() {
            @Override public boolean isFullScreen() { return true; }
            @Override public ArrayList<ImageItem> getItems() { return items; }
            @Override public int getCurrentIndex() { return index; }
            @Override public void onBrowserOpened() { }
            @Override public OnImageLongClickListener getLongClickListener() { return l; }
            @Override public boolean isHideIndicator() { return false; }
            @Override public boolean isPageTransformEnabled() { return false; }
        };
        activity.startActivity(new Intent(activity, ImageBrowserActivity.class));
    }
}
