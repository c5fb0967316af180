/*
 * Holds a single cached TextView for one list row.
 */
package com.preference.driver.ui.activity.line;

import android.widget.TextView;

public final class TextViewHolder {
    TextView textView;
}
