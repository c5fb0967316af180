package com.vallalia.im.ui;

import com.preference.driver.R;

/**
 * Style ids of the IM screens.
 */
public final class StyleRes {
    public static final int DialogAnimation = R.style.DialogAnimation;

    private StyleRes() {
    }
}
