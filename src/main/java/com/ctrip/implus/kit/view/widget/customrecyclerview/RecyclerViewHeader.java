package com.ctrip.implus.kit.view.widget.customrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Header row of an IM kit list. A subclass inflates its content in initView(Context) and hands it
 * to initView(Context, LinearLayout, int), which places it at the given height.
 */
public abstract class RecyclerViewHeader extends LinearLayout {

    /** Buttons of the header: the status filter and the search entry. */
    public interface ExtendButtonClickListener {
        void onClickShowAll(TextView showAllView);

        void onClickSearch();
    }

    protected int headerHeight;
    protected View mHeaderContentView;

    public RecyclerViewHeader(Context context) {
        super(context);
        setupHeader(context);
    }

    public RecyclerViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupHeader(context);
    }

    public RecyclerViewHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupHeader(context);
    }

    private void setupHeader(Context context) {
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        initView(context);
    }

    public abstract void initView(Context context);

    /** Adds the content row at the given height (px). */
    protected void initView(Context context, LinearLayout contentView, int height) {
        mHeaderContentView = contentView;
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, height));
    }
}
