/*
 * Holds one picker row's name label and selected-mark view so NaviListAdapter can reuse them.
 */
package com.preference.driver.ui.activity.fragment.dialog;

import android.view.View;
import android.widget.TextView;

final class NaviItemViewHolder {
    public TextView nameView;
    public View selectedIcon;
}
