/*
 * Holds the three row views of a choice row, looked up once per inflated row.
 */
package com.preference.driver.ui.activity.bluestandard;

import android.widget.ImageView;
import android.widget.TextView;

final class ChoiceViewHolder {
  TextView text;
  ImageView leftIcon;
  ImageView rightIcon;
}
