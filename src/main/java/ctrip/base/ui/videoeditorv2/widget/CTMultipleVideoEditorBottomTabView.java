/*
 * Shows a horizontally scrollable row of tab items, one per tab model, inside a LinearLayout
 * container and reports taps through OnTabSelectedListener. setTabItems clears the row, picks one
 * width for every item from the screen width and the item count, and switches the container
 * between filling the screen and wrapping its content, so only rows of more than five items can
 * scroll. refreshWidth applies the same width rule to the items already present, and clear resets
 * scrolling and empties the row.
 */
package ctrip.base.ui.videoeditorv2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import ctrip.android.commoncomponent.R;
import ctrip.base.ui.videoeditorv2.model.CTMultipleVideoEditorTabModel;
import ctrip.foundation.util.DeviceUtil;

import java.util.List;

/**
 *  视频编辑器工具栏的底部选项卡视图，用于显示和切换不同的编辑功能。
 */
public class CTMultipleVideoEditorBottomTabView extends HorizontalScrollView {

    private LinearLayout mContainerLl;

    public CTMultipleVideoEditorBottomTabView(@NonNull Context context) {
        this(context, null);
    }

    public CTMultipleVideoEditorBottomTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.common_multiple_video_editor_bottom_tab_layout, this, true);
        mContainerLl = view.findViewById(R.id.video_content_editor_tab_container_ll);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        setHorizontalScrollBarEnabled(false);
    }

    private void addTabItem(View view) {
        mContainerLl.addView(view);
    }

    private int getContentWidth() {
        return DeviceUtil.getScreenWidth();
    }

    private int getTabItemWidth(int itemNumber) {
        // Up to five items share the screen width equally; more than five, or none, each get the
        // screen width divided by 5.5, truncated. Example: on a 1080 px screen, 4 items get 270 px
        // each and 8 items get (int) (1080 / 5.5) = 196 px.
        return itemNumber > 0 && itemNumber <= 5 ? getContentWidth() / itemNumber : (int) (getContentWidth() / 5.5f);
    }

    public void clear() {
        // Resetting the scroll position first means a new set of tabs starts at the left edge.
        scrollTo(0, 0);
        mContainerLl.removeAllViews();
    }

    public void refreshWidth() {
        // 获取tabitem
        int itemNumber = 0;
        // Only CTMultipleVideoEditorBottomTabItem children are counted and resized, so any other
        // view in the container keeps its own layout params and does not change the width.
        for (int i = 0; i < mContainerLl.getChildCount(); i++) {
            View view = mContainerLl.getChildAt(i);
            if (view instanceof CTMultipleVideoEditorBottomTabItem) {
                itemNumber++;
            }
        }

        int tW = getTabItemWidth(itemNumber);
        for (int i = 0; i < mContainerLl.getChildCount(); i++) {
            View view = mContainerLl.getChildAt(i);
            if (view instanceof CTMultipleVideoEditorBottomTabItem) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(tW,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                view.setLayoutParams(layoutParams);
            }
        }
    }

    public void setTabItems(List<CTMultipleVideoEditorTabModel> list, OnTabSelectedListener listener) {
        clear();
        int size = list.size();
        int itemW = getTabItemWidth(size);

        // The cast relies on the container being a direct child of this scroll view, whose
        // children carry FrameLayout layout params.
        FrameLayout.LayoutParams lp = (LayoutParams) mContainerLl.getLayoutParams();
        // With five or fewer items the container fills the width and is centred, so the
        // equal-width items span the screen; with more it wraps its content and grows wider than
        // the screen, which lets the row scroll.
        if (size <= 5) {
            lp.width = LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.CENTER_HORIZONTAL;
        } else {
            lp.width = LayoutParams.WRAP_CONTENT;
        }
        mContainerLl.setLayoutParams(lp);
        for (int i = 0; i < size; i++) {
            CTMultipleVideoEditorBottomTabItem item = new CTMultipleVideoEditorBottomTabItem(getContext());
            CTMultipleVideoEditorTabModel tabModel = list.get(i);
            item.setView(tabModel);

            LayoutParams layoutParams = new LayoutParams(itemW, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            item.setLayoutParams(layoutParams);
            // Each click handler captures its own tabModel, so a tap reports the model at that
            // item's index in the list.
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onBottomTabSelected(tabModel);
                }
            });
            addTabItem(item);
        }
    }

    public interface OnTabSelectedListener {
        void onBottomTabSelected(CTMultipleVideoEditorTabModel model);
    }
}
