/*
 * Caches one address row's name and address TextViews, kept as that row's tag.
 */
package com.preference.driver.ui.activity.address;

import android.widget.TextView;

final class ViewHolder {
    public TextView nameView;
    public TextView addressView;
}
