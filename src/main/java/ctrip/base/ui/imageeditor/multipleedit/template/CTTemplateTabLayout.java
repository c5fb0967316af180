/*
 * A horizontally scrolling tab bar for template categories. A single LinearLayout child holds one
 * CTTemplateTabItemView per key. setTabItems rebuilds the tabs and later scrolls the initially
 * selected tab into view on the UI thread. Clicks reselect a tab by view identity, and
 * updateSelectTab reselects one by key; both center the chosen tab. Only clicks notify
 * OnTabClickListener, passing the tab's key, so selecting from code does not echo back to the
 * listener.
 */
package ctrip.base.ui.imageeditor.multipleedit.template;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.List;

public class CTTemplateTabLayout extends HorizontalScrollView implements View.OnClickListener {
    /**
     * The scroll view's only child; every tab is added here, so its width is the full scrollable
     * content width.
     */
    private LinearLayout mFilterTabLayout;
    private OnTabClickListener mListener;
    // 上次选择的分类名
    private String lastSelectedName;

    public CTTemplateTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    /**
     * Scroll is reset to the start before the tabs are removed, so a new tab set begins at the
     * left edge.
     */
    private void clear() {
        scrollTo(0, 0);
        mFilterTabLayout.removeAllViews();
    }

    private void initView() {
        mFilterTabLayout = new LinearLayout(getContext());
        mFilterTabLayout.setOrientation(LinearLayout.HORIZONTAL);
        removeAllViews();
        addView(mFilterTabLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));

        setOverScrollMode(HorizontalScrollView.OVER_SCROLL_NEVER);
        setHorizontalScrollBarEnabled(false);
    }

    /**
     * Scrolls so the tab is centered when possible, clamped at 0 on the left and at lastX, the
     * content width minus the viewport, on the right. smoothScrollBy takes the delta from the
     * current scroll position.
     */
    private void scrollToTab(CTTemplateTabItemView tab) {
        if (tab == null) {
            return;
        }

        // Example: viewport 400 and a tab at left 500 with width 100 give 500 - 150 = 350. Content
        // 1000 gives lastX 600, so the target stays 350, and from scrollX 100 the bar scrolls by
        // 250.
        int tempX1 = tab.getLeft() - (getWidth() - tab.getWidth()) / 2;
        int tempX2 = Math.max(tempX1, 0);

        int lastX = mFilterTabLayout.getWidth() - getWidth();
        int scrollX = getScrollX();
        smoothScrollBy(Math.min(lastX, tempX2) - scrollX, 0);
    }

    // 设置选中的Tab
    private void setSelectedTab(CTTemplateTabItemView tab) {
        // Non-tab children are skipped; the given view is matched by identity, and only that tab
        // is scrolled to.
        for (int i = 0; i < mFilterTabLayout.getChildCount(); i++) {
            View child = mFilterTabLayout.getChildAt(i);
            if (!(child instanceof CTTemplateTabItemView)) {
                continue;
            }
            CTTemplateTabItemView curTab = (CTTemplateTabItemView) child;
            if (tab == curTab) {
                curTab.setSelected(true);
                scrollToTab(curTab);
            } else {
                curTab.setSelected(false);
            }
        }
    }

    // 响应Tab点击后的事件
    @Override
    public void onClick(View v) {
        // The type check guards the cast in case the listener is attached to some other view.
        if (!(v instanceof CTTemplateTabItemView)) {
            return;
        }

        CTTemplateTabItemView tab = (CTTemplateTabItemView) v;
        setSelectedTab(tab);
        if (mListener != null) {
            // Only clicks notify the listener; updateSelectTab changes the selection silently.
            mListener.onTabSelected(tab.getTabKey());
        }
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        mListener = listener;
    }

    public void setTabItems(List<String> tabKeys, String initTabItemName) {
        clear();
        CTTemplateTabItemView tabItemView = null;
        for (int i = 0; i < tabKeys.size(); i++) {
            String key = tabKeys.get(i);
            CTTemplateTabItemView curTabItemView = new CTTemplateTabItemView(getContext());
            // A null key never matches. Every tab whose key equals initTabItemName is marked
            // selected, and the last such tab is the one kept for scrolling.
            if (key != null && key.equals(initTabItemName)) {
                curTabItemView.setSelected(true);
                tabItemView = curTabItemView;
            }
            mFilterTabLayout.addView(curTabItemView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The key is used both as the shown name and as the tab key.
            curTabItemView.setTabData(key, key, i == 0);
            curTabItemView.setOnClickListener(this);
        }
        // 重新设置滚动位置
        final CTTemplateTabItemView finalTabItemView = tabItemView;
        // Posted with a delay because the new tabs have no layout positions right after addView,
        // so getLeft would not yet place them. The selection is checked again in case it changed
        // in the meantime.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (finalTabItemView != null && finalTabItemView.isSelectedTab()) {
                    scrollToTab(finalTabItemView);
                }
            }
        }, 100);
    }

    // 更新选中的Tab
    public void updateSelectTab(String selectName) {
        // Matching is by key, so a null or unknown name leaves every tab unselected.
        lastSelectedName = selectName;
        for (int i = 0; i < mFilterTabLayout.getChildCount(); i++) {
            View child = mFilterTabLayout.getChildAt(i);
            if (!(child instanceof CTTemplateTabItemView)) {
                continue;
            }
            CTTemplateTabItemView curTab = (CTTemplateTabItemView) child;
            // 选中新的Tab
            if (selectName != null && selectName.equals(curTab.getTabKey())) {
                curTab.setSelected(true);
                scrollToTab(curTab);
            } else {
                curTab.setSelected(false);
            }
        }
    }

    public interface OnTabClickListener {
        void onTabSelected(String key);
    }
}
