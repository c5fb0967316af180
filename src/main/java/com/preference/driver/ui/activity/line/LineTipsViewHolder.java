/*
 * Caches one line tips row's three text views and red icon for bindView.
 */
package com.preference.driver.ui.activity.line;

import android.view.View;
import android.widget.TextView;

public final class LineTipsViewHolder {
    TextView titleView;
    TextView nameView;
    TextView fromView;
    View redIcon;
}
