/*
 * Builds its pager and dot row in code in the constructor. Each setUpViews call swaps the pager's
 * adapter and rebuilds one dot per page, and the page-change listener then repaints the dots from
 * the two drawable ids kept in fields. Only settled selections change the dots; scroll progress is
 * ignored.
 */
package com.preference.driver.git.when_page;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * @function 引导页容器: 一个 ViewPager 加底部的圆点指示; 当前页的圆点用 selectedDot, 其余用 normalDot.
 * 页面来自布局 (每个布局一个 PageFragment) 或图片地址 (每个地址一张图).
 */
public class PageFrameLayout extends FrameLayout implements ViewPager.OnPageChangeListener {
    private final ViewPager viewPager;
    private final LinearLayout dotLayout;
    /**
     * Drawable resource ids saved by initDots and read on every selection.
     */
    private int selectedDot;
    private int normalDot;

    public PageFrameLayout(Context context) {
        this(context, null);
    }

    public PageFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        // A view without an id does not save or restore its state, and a generated id cannot clash
        // with ids in the surrounding layout.
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dotLayout = new LinearLayout(context);
        dotLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams dotParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // 24dp in pixels, e.g. 48 on a density-2 screen.
        dotParams.bottomMargin = (int) (24 * getResources().getDisplayMetrics().density);
        addView(dotLayout, dotParams);
        viewPager.addOnPageChangeListener(this);
    }

    /** 每个布局 id 一页 */
    public void setUpViews(FragmentManager fm, int[] layoutIds, int selectedDot, int normalDot) {
        // An empty array gives no pages and no dots.
        List<Fragment> fragments = new ArrayList<>();
        for (int layoutId : layoutIds) {
            PageFragment fragment = new PageFragment();
            Bundle args = new Bundle();
            // Each fragment learns its layout from the arguments bundle under the key layoutId.
            args.putInt("layoutId", layoutId);
            fragment.setArguments(args);
            fragments.add(fragment);
        }
        viewPager.setAdapter(new PageFragmentAdapter(fm, fragments));
        initDots(fragments.size(), selectedDot, normalDot);
    }

    /** 每个图片地址一页 */
    public void setUpViews(FragmentManager fm, final List<String> picUrls, int selectedDot, int normalDot) {
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return picUrls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A fresh Fresco view per position, which loads the image from its URI.
                SimpleDraweeView page = new SimpleDraweeView(container.getContext());
                page.setScaleType(ImageView.ScaleType.CENTER_CROP);
                page.setImageURI(Uri.parse(picUrls.get(position)));
                container.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                // The view itself is the page key, which isViewFromObject matches by identity and
                // destroyItem removes.
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        initDots(picUrls.size(), selectedDot, normalDot);
    }

    private void initDots(int count, int selectedDot, int normalDot) {
        // Stored before the onPageSelected call below, which reads them.
        this.selectedDot = selectedDot;
        this.normalDot = normalDot;
        // Removing the old dots stops a repeated setUpViews from stacking a second row.
        dotLayout.removeAllViews();
        // 4dp on each side, so neighbouring dots sit 8dp apart.
        int margin = (int) (4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = margin;
            params.rightMargin = margin;
            dotLayout.addView(dot, params);
        }
        // Paints the dots for the page the pager currently shows, since no selection event arrives
        // for it.
        onPageSelected(viewPager.getCurrentItem());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // E.g. three dots and position 1 give normal, selected, normal; every child must be an
        // ImageView, as initDots adds.
        for (int i = 0; i < dotLayout.getChildCount(); i++) {
            ((ImageView) dotLayout.getChildAt(i)).setImageResource(i == position ? selectedDot : normalDot);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
