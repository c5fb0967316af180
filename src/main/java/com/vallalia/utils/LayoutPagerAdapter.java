/*
 * Serves one ViewPager page per layout resource id in a list: getCount is the list size, and
 * instantiateItem inflates the id at a position, lets an optional OnViewLoadedListener bind the
 * new view, adds it to the container and returns the view itself as the page key. isViewFromObject
 * matches by identity and destroyItem removes that same view, so a page is inflated afresh each
 * time it comes back.
 */
package com.vallalia.utils;

import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 按布局 id 加载页面的 ViewPager 适配器
 *
 */
public class LayoutPagerAdapter extends PagerAdapter {


    public interface OnViewLoadedListener {
        void onViewLoadedListener(LayoutPagerAdapter adapter, View view, int index);
    }


    private List<Integer> layoutIds = new ArrayList<Integer>();
    private OnViewLoadedListener onViewLoadedListener = null;

    public LayoutPagerAdapter(List<Integer> layoutIds) {
        // Keeps the caller's list reference, so later edits to that list change the pages without
        // notifying the pager.
        this.layoutIds = layoutIds;
    }

    public LayoutPagerAdapter() {
        this(new ArrayList<Integer>());
    }

    public void setLayoutIds(List<Integer> layoutIds) {
        this.layoutIds = layoutIds;
        this.notifyDataSetChanged();
    }

    public OnViewLoadedListener getOnViewLoadedListener() {
        return onViewLoadedListener;
    }

    public void setOnViewLoadedListener(final OnViewLoadedListener onViewLoadedListener) {
        this.onViewLoadedListener = onViewLoadedListener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final int layoutId = layoutIds.get(position);
        final View layout = View.inflate(container.getContext(), layoutId, null);
        // Called before addView, so the listener gets the view before it has a parent.
        if (layout != null && onViewLoadedListener != null) {
            onViewLoadedListener.onViewLoadedListener(this, layout, position);
        }

        if (null != layout) {
            container.addView(layout);
        }

        return layout;
    }

    @Override
    public int getCount() {
        return layoutIds.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
