/*
 * A LinearLayout whose content is R.layout.common_line, inflated and attached to itself in the
 * constructor, so the layout can be placed like any other view.
 */
package com.vallalia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.preference.driver.R;

public class LineView extends LinearLayout {

    public LineView(Context context) {
        this(context, null);
    }

    public LineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(1);
        LayoutInflater.from(getContext()).inflate(R.layout.common_line, this, true);
    }
}
