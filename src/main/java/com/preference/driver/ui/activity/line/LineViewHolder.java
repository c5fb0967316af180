/*
 * Holds one line row's cached views: the root, header and footer views, an icon and three text
 * fields.
 */
package com.preference.driver.ui.activity.line;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class LineViewHolder {
    View rootView;
    View headerView;
    View footerView;
    ImageView icon;
    TextView titleText;
    TextView nameText;
    TextView fromText;
}
