/*
 * Shows one tab per ViewPager page in a horizontally scrolling row and keeps the selected tab in
 * step with the pager. setViewPager must run before setCurrentItem. It registers this view as the
 * pager's page listener and builds TabViews from the adapter's titles, adding icons and badge
 * counts when the adapter implements TabDecorProvider. Page events are forwarded to an optional
 * outer listener. Selecting a tab marks it selected and posts a TabScrollRunnable for it, which is
 * reposted on attach and cancelled on detach.
 */
package com.preference.driver.ui.view.pageindicator;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.ctrip.implus.kit.utils.DensityUtils;

import java.util.ArrayList;

public class TabPageIndicator extends HorizontalScrollView implements PageIndicator {

    /**
     * Used in place of a null page title.
     */
    private static final CharSequence emptyTitle = "";

    /**
     * Sole child of the scroll view; it holds the TabViews in page order.
     */
    private final TabContainer tabContainer;
    /**
     * Parallel to tabContainer's children, so index i is the tab for page i.
     */
    private ArrayList<TabView> tabViews = new ArrayList<TabView>();
    /**
     * Package-private so TabClickListener can read and move the pager.
     */
    ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Last posted scroll task, kept so it can be cancelled on detach or replaced by a newer
     * selection.
     */
    Runnable scrollRunnable;
    private final OnClickListener tabClickListener = new TabClickListener(this);
    /**
     * Typed as the empty marker interface; only an OnTabReselectedListener ever receives a
     * callback.
     */
    TabReselectedListener tabReselectedListener;
    /**
     * Width cap read by TabView.onMeasure; -1 means no cap.
     */
    int maxTabWidth;
    /**
     * Remembered so a rebuild or a width change can reapply the selection.
     */
    private int currentIndex;

    /**
     * Clears the pending scroll runnable.
     */
    static Runnable clearScrollRunnable(TabPageIndicator indicator) {
        indicator.scrollRunnable = null;
        return null;
    }

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);

        tabContainer = new TabContainer(context);
        // Wrap-content width lets the row grow wider than this view and scroll; in exact mode,
        // fillViewport stretches it to the full width instead.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        addView(tabContainer, params);
    }

    /** Told when the tab that is already selected is clicked again. */
    public interface OnTabReselectedListener extends TabReselectedListener {
        void onTabReselected(int position);
    }

    /** Shows the count badge of one tab; 0 hides it. */
    public void resetTabViewCount(int position, int count) {
        // A position outside the built tabs makes ArrayList.get throw IndexOutOfBoundsException.
        tabViews.get(position).badge.setBadgeCount(count);
    }

    /** Shows or hides the red dot of one tab. */
    public void resetTabViewPoint(int position, boolean visible) {
        setTabSelected(position, visible);
    }

    public void setOnTabReselectedListener(TabReselectedListener listener) {
        tabReselectedListener = listener;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an exact width the tabs are stretched to fill the view.
        final boolean fillWidth = widthMode == MeasureSpec.EXACTLY;
        setFillViewport(fillWidth);

        final int childCount = tabContainer.getChildCount();
        // Width 1000 px with 3 or more tabs gives a cap of 400; with 2 tabs it gives 500; with 1
        // tab or an unspecified width there is no cap.
        if (childCount > 1 && (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST)) {
            if (childCount > 2) {
                maxTabWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) * 0.4f);
            } else {
                maxTabWidth = MeasureSpec.getSize(widthMeasureSpec) / 2;
            }
        } else {
            maxTabWidth = -1;
        }

        final int oldWidth = getMeasuredWidth();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int newWidth = getMeasuredWidth();

        // When the exact width has changed, setCurrentItem reposts the scroll task for the current
        // tab against the new size.
        if (fillWidth && oldWidth != newWidth) {
            setCurrentItem(currentIndex);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reposts the task that onDetachedFromWindow removed, so a selection made while detached
        // still scrolls.
        if (scrollRunnable != null) {
            post(scrollRunnable);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (scrollRunnable != null) {
            removeCallbacks(scrollRunnable);
        }
    }

    public final void setTabSelected(int position, boolean visible) {
        // Toggles the red dot, not the selection; a position out of range throws from
        // ArrayList.get.
        TabView tabView = tabViews.get(position);
        if (tabView != null) {
            tabView.setDotVisible(visible);
            tabView.invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(arg0);
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(arg0, arg1, arg2);
        }
    }

    @Override
    public void onPageSelected(int arg0) {
        // Tabs are updated before the outer listener hears of the new page.
        setCurrentItem(arg0);
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(arg0);
        }
    }

    public void setViewPager(ViewPager view) {
        // Binding the same pager again is a no-op, so it does not rebuild the tabs after an
        // adapter change.
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            viewPager.setOnPageChangeListener(null);
        }
        final PagerAdapter adapter = view.getAdapter();
        if (adapter == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        viewPager = view;
        // Replaces any listener the pager already had, which is why outside code must register
        // through setOnPageChangeListener here instead.
        view.setOnPageChangeListener(this);
        populateTabs();
    }

    private void populateTabs() {
        // Both lists are cleared together so the indices stay aligned.
        tabContainer.removeAllViews();
        tabViews.clear();

        PagerAdapter adapter = viewPager.getAdapter();
        TabDecorProvider provider = adapter instanceof TabDecorProvider ? (TabDecorProvider) adapter
                : null;

        final int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            if (title == null) {
                title = emptyTitle;
            }

            int iconResId = 0;
            int badgeCount = 0;
            // Without a provider, the icon stays 0 (none) and the badge count stays 0.
            if (provider != null) {
                iconResId = provider.getTabIcon(i);
                badgeCount = provider.getTabBadgeCount(i);
            }

            TabView tabView = new TabView(this, getContext());
            // TabClickListener reads this index back to choose the page.
            tabView.tabIndex = i;
            tabView.setFocusable(true);
            tabView.setOnClickListener(tabClickListener);

            tabView.setText(title);
            tabView.setTextSize(13);

            tabView.badge.setTargetView(tabView);
            tabView.badge.setBadgeGravity(Gravity.TOP | Gravity.RIGHT);
            tabView.badge.setBadgeCount(badgeCount);
            int dp2 = DensityUtils.dpToPx(tabView.getContext(), 2);
            tabView.badge.setBadgeMargin(0, dp2, 0, dp2);
            tabView.postInvalidate();

            if (iconResId != 0) {
                Drawable drawable = getResources().getDrawable(iconResId);
                // setCompoundDrawables draws nothing without bounds; the top of 2 px shifts the
                // icon down slightly.
                drawable.setBounds(0, 2, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tabView.setCompoundDrawables(null, drawable, null, null);
            }
            // Width 0, match-parent height and weight 1 make the tabs share the row's width
            // equally.
            tabContainer.addView(tabView, new LinearLayout.LayoutParams(0, -1, 1));
            tabViews.add(i, tabView);
        }
        // Keeps the old selection in range: a current index of 5 with 3 pages becomes 2; with 0
        // pages it becomes -1 and no tab is selected.
        if (currentIndex >= count) {
            currentIndex = count - 1;
        }
        setCurrentItem(currentIndex);
        requestLayout();
    }

    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        // Overrides the selection that populateTabs already applied from currentIndex.
        setCurrentItem(initialPosition);
    }

    public void setCurrentItem(int item) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        // Stored even when out of range; then no tab matches, none is selected and no new scroll
        // task is posted.
        currentIndex = item;
        viewPager.setCurrentItem(item);

        final int tabCount = tabContainer.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            final View child = tabContainer.getChildAt(i);
            final boolean isSelected = (i == item);
            child.setSelected(isSelected);
            if (isSelected) {
                View currentIndicator = tabContainer.getChildAt(item);
                // Cancelling the earlier task means only the latest selection scrolls the row.
                if (scrollRunnable != null) {
                    removeCallbacks(scrollRunnable);
                }
                scrollRunnable = new TabScrollRunnable(this, currentIndicator);
                post(scrollRunnable);
            }
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }
}
