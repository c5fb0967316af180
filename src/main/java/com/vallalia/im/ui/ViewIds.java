package com.vallalia.im.ui;

import com.preference.driver.R;

/**
 * View ids of the IM screens.
 */
public final class ViewIds {
    public static final int ItemText = R.id.ItemText;
    public static final int ItemImage = R.id.ItemImage;
    public static final int webview = R.id.webview;

    private ViewIds() {
    }
}
