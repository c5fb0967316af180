package com.preference.driver.ui.view.pageindicator;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The horizontal row inside TabPageIndicator that holds one TabView per page.
 */
final class TabContainer extends LinearLayout {

    TabContainer(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }
}
