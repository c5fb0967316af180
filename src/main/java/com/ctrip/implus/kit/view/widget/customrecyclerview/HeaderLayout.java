/*
 * Inflates a header row holding three text buttons and keeps its content hidden above the layout
 * by giving it a negative top margin equal to its own height. Callers slide it in or out by
 * changing that margin, using getRealHeight as the fully hidden offset. Clicking show-all or
 * show-star restyles the two as a toggle pair and then forwards to the listener; search only
 * forwards.
 */
package com.ctrip.implus.kit.view.widget.customrecyclerview;

import android.content.Context;
import android.graphics.Color;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ctrip.implus.kit.ResourceIds;
import com.ctrip.implus.kit.utils.DensityUtils;
import com.ctrip.implus.kit.utils.FindViewUtils;

public class HeaderLayout extends LinearLayout {

    /**
     * The inflated ll_head row; all margin reads and writes act on this view, not on the outer
     * layout.
     */
    private View mHeaderContentView;

    private TextView tvShowAll, tvShowStar, tvSearch;

    /**
     * Header height in dp; it is converted to pixels once in initView.
     */
    private static final int HEADER_HEIGHT = 40;

    /**
     * Header height in pixels, captured at init; later margin changes never alter it.
     */
    private int realHeight;

    /**
     * Read when a click happens, not when the click listeners are bound, so clearing this field
     * silences the buttons without rebinding them.
     */
    private ExtendButtonClickListener mListener;

    public interface ExtendButtonClickListener {
        void onClickShowAll();

        void onClickShowStar();

        void onClickSearch();
    }

    public HeaderLayout(Context context) {
        super(context);
        initView(context);
    }

    public HeaderLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HeaderLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // The row is inflated with a null root, so its layout params are set explicitly after it
        // is added.
        LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(ResourceIds.layout.implus_layout_group_con_header, null);
        addView(view);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mHeaderContentView = view.findViewById(ResourceIds.id.ll_head);
        // The cast requires ll_head's parent in the layout resource to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mHeaderContentView.getLayoutParams();
        params.height = DensityUtils.dp2px(context, HEADER_HEIGHT);
        realHeight = params.height;
        // If dp2px returns 80, the margin becomes -80 and the whole row sits above the visible
        // area; 0 shows it fully, and positive values add space above it.
        params.topMargin = -params.height;
        mHeaderContentView.setLayoutParams(params);

        // Buttons are looked up inside ll_head, so they move with the margin.
        tvShowAll = (TextView) FindViewUtils.findView(mHeaderContentView, ResourceIds.id.tv_show_all);
        tvShowStar = (TextView) FindViewUtils.findView(mHeaderContentView, ResourceIds.id.tv_show_star);
        tvSearch = (TextView) FindViewUtils.findView(mHeaderContentView, ResourceIds.id.tv_search);
    }

    /**
     * Callers keep values from -getRealHeight() (hidden) to 0 (shown); positive values push the
     * row further down.
     */
    public void setTopMargin(int margin) {
        if (mHeaderContentView != null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mHeaderContentView.getLayoutParams();
            params.topMargin = margin;
            mHeaderContentView.setLayoutParams(params);
        }
    }

    public int getTopMargin() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mHeaderContentView.getLayoutParams();
        return params.topMargin;
    }

    public int getRealHeight() {
        return realHeight;
    }

    /**
     * 按钮点击事件
     */
    public void setExtendClickListener(ExtendButtonClickListener listener) {
        // Calling this again replaces both the stored listener and the view click listeners.
        mListener = listener;
        tvShowAll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selection style changes even when no listener is set.
                setShowAllSelectedStyle();
                if (mListener != null) {
                    mListener.onClickShowAll();
                }
            }
        });
        tvShowStar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setShowStarSelectedStyle();
                if (mListener != null) {
                    mListener.onClickShowStar();
                }
            }
        });
        // Search leaves the show-all and show-star styles unchanged.
        tvSearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onClickSearch();
                }
            }
        });
    }

    public void clearExtendClickListener() {
        mListener = null;
    }

    /**
     * Selected button gets the selected drawable and white text, while the other one reverts to
     * the plain drawable and the fixed unselected color.
     */
    public void setShowAllSelectedStyle() {
        tvShowAll.setBackground(getContext().getResources().getDrawable(ResourceIds.drawable.implus_head_button_shape_selected));
        tvShowAll.setTextColor(Color.WHITE);
        tvShowStar.setBackground(getContext().getResources().getDrawable(ResourceIds.drawable.implus_head_button_shape));
        tvShowStar.setTextColor(Color.parseColor("#2C7AFF"));
    }

    public void setShowStarSelectedStyle() {
        tvShowStar.setBackground(getContext().getResources().getDrawable(ResourceIds.drawable.implus_head_button_shape_selected));
        tvShowStar.setTextColor(Color.WHITE);
        tvShowAll.setBackground(getContext().getResources().getDrawable(ResourceIds.drawable.implus_head_button_shape));
        tvShowAll.setTextColor(Color.parseColor("#2C7AFF"));
    }
}
