/*
 * Base view that inflates a layout into itself and lets subclasses fill its root container with
 * rows separated by thin grey lines. initView inflates the layout and then injects the annotated
 * rootLayout field, so rows can be added only after construction. addItems appends rows to
 * rootLayout and clearAllItems empties it.
 */
package com.preference.driver.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.preference.driver.R;
import com.preference.driver.git.inject.ViewInject;
import com.preference.driver.git.inject.ViewInjector;

import java.util.List;

public class BaseOptionView extends LinearLayout {

    protected Context context;

    @ViewInject(R.id.root_layout)
    LinearLayout rootLayout;

    public BaseOptionView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public BaseOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public BaseOptionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.driver_report_view, this);
        // Injection runs after inflation so the lookup for root_layout finds the inflated child.
        ViewInjector.inject(context, this);
    }

    /**
     * Puts a separator only between items: three items give item, line, item, line, item. Earlier
     * rows are kept, so call clearAllItems first to replace them. A null or empty list does
     * nothing.
     */
    protected void addItems(List<View> items) {
        if (items == null || items.size() == 0)
            return;

        int index = 0;
        for (View itemView : items) {
            if (index != 0)
                addLine();
            addItem(itemView);
            index++;
        }
    }

    protected void clearAllItems() {
        rootLayout.removeAllViews();
    }

    private void addLine() {
        ImageView lineView = new ImageView(context);
        LayoutParams lineParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The line is 1 px high, with 10 px side margins given in pixels, not dp.
        lineParams.height = 1;
        lineParams.setMargins(10, 0, 10, 0);
        lineView.setLayoutParams(lineParams);
        lineView.setBackgroundColor(context.getResources().
                getColor(R.color.common_light_grey));
        rootLayout.addView(lineView);
    }

    private void addItem(View itemView) {
        rootLayout.addView(itemView);
    }
}
