package com.vallalia.im.ui;

import com.preference.driver.R;

/**
 * Layout ids of the IM screens.
 */
public final class LayoutRes {
    public static final int atom_ui_fragment_explore = R.layout.atom_ui_fragment_explore;

    private LayoutRes() {
    }
}
