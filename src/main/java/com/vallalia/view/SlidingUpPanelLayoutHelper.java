/*
 * Wires a SlidingUpPanelLayout to the views around it: the handle llDrag, top and bottom scroll
 * layers, a header in the bottom layer and a clickable view. setLayoutProperties installs a
 * PanelSlideListener that adjusts those views and then forwards each callback to the caller's
 * listener. It also sets a click that switches between the anchor point and full expansion, and a
 * pre-draw step that picks the anchor from measured heights. The two init methods differ only in
 * the collapsible flag they pass.
 */
package com.vallalia.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.amap.api.navi.R;
import com.vallalia.QunarApp;
import com.vallalia.listener.QOnClickListener;

import qunar.legoOld.compat.BitmapHelper;

/**
 * 配置SlidingUpPanelLayout及其上下两层ScrollView的辅助类。
 */
public class SlidingUpPanelLayoutHelper {

    /**
     * 配置属性，并设置自定义的PanelSlideListener。
     * 
     * @param context
     * @param mTitleBar
     *            导航栏TitleBar
     * @param bottomViewGrop
     *            底层如果有TabBar，则设为TabBar
     * @param slidingUpPanelLayout
     *            SlidingUpPanelLayout
     * @param scTopLayer
     *            滑动的上层ScrollView
     * @param scBottomLayer
     *            滑动的下层ScrollVIew
     * @param llBottomLayerTop
     *            滑动的下层自己写的头部View
     * @param llDrag
     *            拖动条
     * @param isCollapse
     *            上层是否可折叠
     * @param panelSlideListener
     *            监听器
     */
    public static void setLayoutProperties(final Context context,
	    final TitleBarNew mTitleBar, final ViewGroup bottomViewGrop,
	    final SlidingUpPanelLayout slidingUpPanelLayout,
	    final QScrollview scTopLayer, final QScrollview scBottomLayer,
	    final LinearLayout llBottomLayerTop, final LinearLayout llDrag,
	    final View view, boolean isCollapse,
	    final SlidingUpPanelLayout.PanelSlideListener panelSlideListener) {
	// A non-collapsible panel hides the handle at once and gets a shadow drawable; the slide
	// callback below then leaves the handle alone.
	if (!isCollapse) {// 如果不是可折叠的布局，隐藏拖动条并设置阴影
	    llDrag.setVisibility(View.GONE);
	    slidingUpPanelLayout
		    .setShadowDrawable(context
			    .getResources()
			    .getDrawable(
				    R.drawable.amap_navi_hud_road_right));
	}
	// 设置MAP层阴影，TRANSPARENT为去除这样的阴影效果。
	slidingUpPanelLayout.setCoveredFadeColor(Color.TRANSPARENT);
	// panelSlideListener must be non-null, since every callback forwards to it without a check.
	slidingUpPanelLayout
		.setPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
		    @Override
		    public void onPanelSlide(View panel, float slideOffset) {

			//如果是可折叠的，根据滑动过程中的状态，来判断是否需要显示出左上角的滑动顶部。
			if (isCollapse) {
			    //当topView向上移动一定距离后，设置左上角的滑动顶部可见
			    if (llDrag.getVisibility() == View.VISIBLE
				    && slideOffset < 0.1f) {
				// Hides the handle below offset 0.1 and shows it at or above; checking the current
				// visibility first means each crossing changes it once rather than on every slide
				// step.
				llDrag.setVisibility(View.GONE);
			    } else if (llDrag.getVisibility() == View.GONE
				    && slideOffset >= 0.1f) {
				llDrag.setVisibility(View.VISIBLE);
			    }
			}
			scBottomLayer.scrollTo(0, 0); //topView上移，而bottomView仍保持原位，避免发生屏幕上移。
			
			panelSlideListener.onPanelSlide(slidingUpPanelLayout,
				slideOffset);
		    }

		    @Override
		    public void onPanelExpanded(View panel) {

			// Each resting state re-enables sliding on the layout.
			slidingUpPanelLayout.setSlidingEnabled(true);
			// A no-argument Handler posts to the thread that creates it, here the UI thread
			// running this callback; after 100 ms the top layer moves to y = 6 only if it is
			// within 5 px of the top.
			new Handler().postDelayed(new Runnable() { //delay100ms使其向上滑动
			    @Override
			    public void run() {
				if (scTopLayer.getScrollY() <= 5)
				    scTopLayer.scrollTo(0, 6);
			    }
			}, 100);
			panelSlideListener.onPanelExpanded(panel);
		    }

		    @Override
		    public void onPanelCollapsed(View panel) {
			scTopLayer.scrollTo(0, 0); //topView回到原位置时，上层滚动到顶部
			slidingUpPanelLayout.setSlidingEnabled(true);
			panelSlideListener.onPanelCollapsed(panel);
		    }

		    @Override
		    public void onPanelAnchored(View panel) {
			slidingUpPanelLayout.setSlidingEnabled(true);
			panelSlideListener.onPanelAnchored(panel);
		    }
		});
	// Resting at the anchor, a tap expands fully; in any other state it moves the panel to the
	// anchor point.
	view.setOnClickListener(new QOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View v) {
		if (slidingUpPanelLayout.isAnchored()) {
		    slidingUpPanelLayout.expandPane(1f);
		} else {
		    slidingUpPanelLayout.expandPane(slidingUpPanelLayout
			    .getAnchorPoint());
		}
	    }
	}));
	// The listener stays registered and runs before every draw, but the tag is set on the first
	// run, so the anchor setup happens once per SlidingUpPanelLayout, also across later calls with
	// the same layout. Returning true lets each draw proceed.
	llBottomLayerTop.getViewTreeObserver().addOnPreDrawListener(
		new ViewTreeObserver.OnPreDrawListener() {

		    @Override
		    public boolean onPreDraw() {
			if (null == slidingUpPanelLayout
				.getTag(com.preference.driver.R.id.slidinguppanellayouthelper_tag)) {
			    slidingUpPanelLayout.setTag(
				    com.preference.driver.R.id.slidinguppanellayouthelper_tag, true);
			    // A header of 5 px or less counts as absent: the handle is hidden and the anchor
			    // fixed at 0.2.
			    if (llBottomLayerTop.getMeasuredHeight() <= 5) {// 如果bottom自定义的头部View不显示（高度=0）
				llDrag.setVisibility(View.GONE);
				slidingUpPanelLayout.setAnchorPoint(0.2f);

				new Handler().postDelayed(new Runnable() {

				    @Override
				    public void run() {
					// 如果headerView高度为0，则slidingView默认滑到距底部0.2f处停留
					slidingUpPanelLayout.expandPane(0.2f);
				    }
				}, 500);

			    } else {
				// The anchor fraction is (header height + BitmapHelper.dip2px(context, 25f))
				// divided by the screen height minus the bottom view, panel height and title bar.
				// With header 200, an added 50, screen 1920, bottom 150, panel 100 and title 120:
				// 250 / 1550 ≈ 0.16.
				float anchor = llBottomLayerTop
					.getMeasuredHeight()
					+ BitmapHelper.dip2px(context, 25f);
				slidingUpPanelLayout
					.setAnchorPoint(anchor
						/ (QunarApp.screenHeight
							- bottomViewGrop
								.getMeasuredHeight()
							- slidingUpPanelLayout
								.getPanelHeight() - mTitleBar
							.getMeasuredHeight()));

				// Both branches wait 500 ms before moving the panel to the chosen anchor.
				new Handler().postDelayed(new Runnable() {
				    @Override
				    public void run() {
					// 滑到anchor的高度
					slidingUpPanelLayout
						.expandPane(slidingUpPanelLayout
							.getAnchorPoint());
				    }
				}, 500);
			    }
			}
			return true;
		    }
		});
    }

    /**
     * 不可折叠
     * 
     * @param context
     * @param mTitleBar
     *            导航栏TitleBar
     * @param bottomViewGrop
     *            底部ViewGroup，一般为TabHost
     * @param slidingUpPanelLayout
     *            SlidingUpPanelLayout类
     * @param scTopLayer
     *            SlidingUpPanelLayout的上层ScrollView
     * @param scBottomLayer
     *            SlidingUpPanelLayout的下层ScrollView
     * @param llBottomLayerTop
     *            SlidingUpPanelLayout的下层在ScrollView外自定义的头部View
     * @param llDrag
     *            SlidingUpPanelLayout的左上角可以滑动阴影
     * @param view
     *            SlidingUpPanelLayout滑动到最低端时的headView
     * @param panelSlideListener
     *            SlidingUpPanelLayout的自定义监听器
     */
    public static void initLayoutNotCollapsed(Context context,
	    TitleBarNew mTitleBar, ViewGroup bottomViewGrop,
	    SlidingUpPanelLayout slidingUpPanelLayout, QScrollview scTopLayer,
	    QScrollview scBottomLayer, LinearLayout llBottomLayerTop,
	    LinearLayout llDrag, View view,
	    SlidingUpPanelLayout.PanelSlideListener panelSlideListener) {
	// Passing false hides the handle and sets the shadow at once.
	setLayoutProperties(context, mTitleBar, bottomViewGrop,
		slidingUpPanelLayout, scTopLayer, scBottomLayer,
		llBottomLayerTop, llDrag, view, false, panelSlideListener);

    }

    /**
     * 可折叠
     * 
     * @param context
     * @param mTitleBar
     *            导航栏TitleBar
     * @param bottomViewGrop
     *            底部ViewGroup，一般为TabHost
     * @param slidingUpPanelLayout
     *            SlidingUpPanelLayout类
     * @param scTopLayer
     *            SlidingUpPanelLayout的上层ScrollView
     * @param scBottomLayer
     *            SlidingUpPanelLayout的下层ScrollView
     * @param llBottomLayerTop
     *            SlidingUpPanelLayout的下层在ScrollView外自定义的头部View
     * @param llDrag
     *            SlidingUpPanelLayout的左上角可以滑动阴影
     * @param view
     *            SlidingUpPanelLayout滑动到最低端时的headView
     * @param panelSlideListener
     *            SlidingUpPanelLayout的自定义监听器
     */
    public static void initLayoutCanCollapsed(Context context,
	    TitleBarNew mTitleBar, ViewGroup bottomViewGrop,
	    SlidingUpPanelLayout slidingUpPanelLayout, QScrollview scTopLayer,
	    QScrollview scBottomLayer, LinearLayout llBottomLayerTop,
	    LinearLayout llDrag, View view,
	    SlidingUpPanelLayout.PanelSlideListener panelSlideListener) {
	// Passing true leaves the handle visible at first; it then follows the 0.1 slide threshold,
	// unless the pre-draw step hides it for a missing header.
	setLayoutProperties(context, mTitleBar, bottomViewGrop,
		slidingUpPanelLayout, scTopLayer, scBottomLayer,
		llBottomLayerTop, llDrag, view, true, panelSlideListener);

    }

}
