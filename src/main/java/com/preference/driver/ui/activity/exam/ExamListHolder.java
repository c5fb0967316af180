/*
 * Public holder for one exam list row's icon, name and description views.
 */
package com.preference.driver.ui.activity.exam;

import android.widget.ImageView;
import android.widget.TextView;

public final class ExamListHolder {

    public ImageView iconView;

    public TextView nameView;

    public TextView descView;
}
