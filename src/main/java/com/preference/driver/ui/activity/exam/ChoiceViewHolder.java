/*
 * Caches one choice row's text and icon views for adapter reuse.
 */
package com.preference.driver.ui.activity.exam;

import android.widget.ImageView;
import android.widget.TextView;

final class ChoiceViewHolder {
    TextView text;
    ImageView leftIcon;
    ImageView rightIcon;
}
