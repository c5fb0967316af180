package com.ctrip.implus.kit.view.gallery;

import android.app.Activity;
import android.widget.ImageView;

import java.util.ArrayList;

/** What the image browser shows and how it behaves; set before ImageBrowserActivity starts. */
public interface ImageBrowserConfig {
    /** Long press on a shown image: offers to save it. */
    interface OnImageLongClickListener {
        void saveImage(Activity context, ImageView imageView, int position, String path);

        default void onImageLongClick(Activity context, ImageView imageView, int position, String path) {
            saveImage(context, imageView, position, path);
        }
    }

    boolean isFullScreen();

    ArrayList<ImageItem> getItems();

    int getCurrentIndex();

    void onBrowserOpened();

    OnImageLongClickListener getLongClickListener();

    boolean isHideIndicator();

    boolean isPageTransformEnabled();
}
