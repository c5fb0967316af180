/*
 * Copies three dimension ids from the app's R class into constants, so IM screens can refer to
 * them through this class.
 */
package com.vallalia.im.ui;

import com.preference.driver.R;

/**
 * Dimension ids of the IM screens.
 */
public final class DimenRes {
    public static final int atom_ui_image_mid_size = R.dimen.atom_ui_image_mid_size;
    public static final int atom_ui_item_padding = R.dimen.atom_ui_item_padding;
    public static final int atom_ui_container_margin = R.dimen.atom_ui_container_margin;

    private DimenRes() {
    }
}
