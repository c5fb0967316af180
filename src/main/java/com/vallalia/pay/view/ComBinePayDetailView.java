/*
 * Collapsible breakdown panel for combined payment. It shows the order price, optional balance and
 * coupon deductions, and the amount still to pay, and it slides its content in or out when a
 * trigger view is tapped. setClickView wires the trigger, the arrow image and the space view;
 * before it runs, nothing toggles the panel. setComBinePaySupport then decides whether the arrow
 * is shown and whether taps on the trigger do anything. Each toggle plays a 300 ms slide on the
 * content and a 180° turn on the arrow. When the turn ends, the arrow icon is swapped and the
 * sliding panel is told whether it may slide down.
 */
package com.vallalia.pay.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.preference.driver.R;
import com.vallalia.view.QSlidingUpPanelLayout;

/**
 * 用于展示组合支付的一系列额度
 */
public class ComBinePayDetailView extends LinearLayout {

	private LinearLayout contentLlv;

	private View spaceView;

	private TextView priceTv;

	private LinearLayout blanceLlv;

	private TextView blanceTv;

	private LinearLayout couponLlv;

	private TextView couponTv;

	private TextView payTv;

	/**
	 * Gates only taps on the trigger view; taps on the space view toggle the panel regardless of
	 * this flag.
	 */
	private boolean isComBinePaySupport = false;

	/**
	 * Arrow image set by setClickView. Until then it is null, and setComBinePaySupport changes
	 * only the flag.
	 */
	private ImageView animationView;

	public ComBinePayDetailView(Context context) {
		super(context);
		init(context);
	}

	public ComBinePayDetailView(Context context , AttributeSet attrs) {
		super(context , attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		// Inflated without a parent, so the root's layout params from the XML are not applied, and
		// then added as this view's child.
		View contentView = LayoutInflater.from(context).inflate(R.layout.combinepay_price_detail , null);
		contentLlv = (LinearLayout) contentView.findViewById(R.id.ll_combinepay_price_detail);
		spaceView = contentView.findViewById(R.id.v_combinepay_space_view);
		priceTv = (TextView) contentView.findViewById(R.id.tv_combinepay_order_price);
		blanceLlv = (LinearLayout) contentView.findViewById(R.id.ll_combine_blanceprice);
		blanceTv = (TextView) contentView.findViewById(R.id.tv_combinepay_balance_price);
		couponLlv = (LinearLayout) contentView.findViewById(R.id.ll_combine_couponprice);
		couponTv = (TextView) contentView.findViewById(R.id.tv_combinepay_coupon_price);
		payTv = (TextView) contentView.findViewById(R.id.tv_combine_pay_price);
		addView(contentView);

	}

	public void setComBinePaySupport(boolean b) {

		isComBinePaySupport = b;
		if (b) {
			if (animationView != null) {
				animationView.setVisibility(View.VISIBLE);
			}
		} else {
			if (animationView != null) {
				animationView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Stores animationView so setComBinePaySupport can show or hide it, then installs both
	 * listeners. slidingUpPanelLayout may be null, and then the panel's slide-down lock is never
	 * changed.
	 */
	public void setClickView(final View clickView,final ImageView animationView,final QSlidingUpPanelLayout slidingUpPanelLayout) {

		this.animationView = animationView;
		clickView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				if (isComBinePaySupport) {
					doAnimation(clickView,animationView,slidingUpPanelLayout);
				}
			}
		});

		// Tapping the space view toggles without checking isComBinePaySupport, so it can still
		// close an open panel after support has been turned off.
		spaceView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {

				doAnimation(clickView , animationView,slidingUpPanelLayout);
			}
		});
	}


	/**
	 * The direction comes from this view's own visibility: VISIBLE means close, and GONE or
	 * INVISIBLE means open.
	 */
	private void doAnimation(final View clickView,final ImageView animationView,final QSlidingUpPanelLayout slidingUpPanelLayout) {
		if (getVisibility() == View.VISIBLE) {
			// The trigger is deselected at once, but the view is hidden only when the arrow's
			// rotation ends, so the content can finish sliding out first.
			clickView.setSelected(false);

			RotateAnimation rotateAnimation = new RotateAnimation(0 , 180 , Animation.RELATIVE_TO_SELF , 0.5f , Animation.RELATIVE_TO_SELF , 0.5f);
			rotateAnimation.setDuration(300);
			// Moves the content from its own position down by its full height, a fraction running
			// from 0 to 1 of its height.
			TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF , 0 , Animation.RELATIVE_TO_SELF , 0 , Animation.RELATIVE_TO_SELF , 0 ,
					Animation.RELATIVE_TO_SELF , 1);
			translateAnimation.setDuration(300);
			
			rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// 在执行完动画后，将这个设为gone
					animationView.setImageResource(R.drawable.ic_tri_down);
					setVisibility(View.GONE);
					// 结束动画后允许面板下滑
					if (slidingUpPanelLayout != null){
						slidingUpPanelLayout.setCanSlideDown(true);
					}
				}
			});

			// Only the rotation has a listener. Both animations run 300 ms, so the end of the
			// rotation also marks the end of the slide.
			animationView.startAnimation(rotateAnimation);
			contentLlv.startAnimation(translateAnimation);
		} else {
			// The view is made visible before the animations start; otherwise the slide-in would
			// run while the view is still hidden.
			setVisibility(View.VISIBLE);
			clickView.setSelected(true);

			// Slides the content up from one full height below into place.
			TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF , 0 , Animation.RELATIVE_TO_SELF , 0 , Animation.RELATIVE_TO_SELF , 1 ,
					Animation.RELATIVE_TO_SELF , 0);
			translateAnimation.setDuration(300);
			RotateAnimation rotateAnimation = new RotateAnimation(0 , 180 , Animation.RELATIVE_TO_SELF , 0.5f , Animation.RELATIVE_TO_SELF , 0.5f);
			rotateAnimation.setDuration(300);
			rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// 在执行完动画后，切换箭头图标
					animationView.setImageResource(R.drawable.ic_tri_up);
					// 结束动画后禁止面板下滑
					if (slidingUpPanelLayout != null){
						slidingUpPanelLayout.setCanSlideDown(false);
					}
				}
			});
			contentLlv.startAnimation(translateAnimation);
			animationView.startAnimation(rotateAnimation);
		}
	}

	/**
	 * A null or empty balance or coupon string hides its row and clears its text, and a non-empty
	 * one shows the row with the text as given. Only totalPrice gets a ¥ prefix, so "12.50" is
	 * shown as ¥12.50, while payPrice is shown as given.
	 */
	public void setPriceDetails(String payPrice , String blanceprice , String couponprice , String totalPrice) {

		priceTv.setText(payPrice);
		if (TextUtils.isEmpty(blanceprice)) {
			blanceTv.setText(null);
			blanceLlv.setVisibility(View.GONE);
		} else {
			blanceLlv.setVisibility(View.VISIBLE);
			blanceTv.setText(blanceprice);
		}
		if (TextUtils.isEmpty(couponprice)) {
			couponTv.setText(null);
			couponLlv.setVisibility(View.GONE);
		} else {
			couponLlv.setVisibility(View.VISIBLE);
			couponTv.setText(couponprice);
		}
		payTv.setText("¥" + totalPrice);
	}
}
