/*
 * Builds a first-level pay option row above a child area that opens when the row is checked. The
 * row holds a radio image, a name, hidden notice, activity and tip texts, and an expand indicator.
 * The constructor fills groupView and childView from the base class, hands childView to initView
 * when payType is nonzero, calls onShowView, and then sets the name and activity title from
 * payTypeInfo. setChecked switches the radio and indicator drawables and shows or hides childView
 * to match the checked state.
 */
package com.vallalia.pay.view;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.preference.driver.R;
import com.vallalia.model.response.pay.PayInfo;
import com.vallalia.pay.activity.SelectPayFragment;
import com.vallalia.utils.ViewUtilsOld;

import qunar.legoOld.compat.BitmapHelper;

/**
 * 第一层view类型
 */
public class PayExpandableView extends BasePayView {
	private boolean expandable = true;

	public ImageView cb;
	public TextView tvName;
	public TextView tvNotice;
	public LinearLayout llRight;
	public TextView tvActivity;
	public TextView tvTips;
	public ImageView indicator;

	public PayExpandableView(SelectPayFragment fragment, int payType, PayInfo.PayTypeInfo payTypeInfo) {
		super(fragment, payTypeInfo);
		cb = new ImageView(context);
		cb.setBackgroundResource(R.drawable.radiobutton_off);
		groupView.addView(cb);

		// Weight 1 gives this container the width left between the radio and the indicator; it
		// holds the name, the notice and the right column side by side.
		LinearLayout logonAndTips = new LinearLayout(context);
		logonAndTips.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
		logonAndTips.setGravity(Gravity.CENTER_VERTICAL);
		logonAndTips.setOrientation(LinearLayout.HORIZONTAL);
		groupView.addView(logonAndTips);

		tvName = new TextView(context);
		tvName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		tvName.setTextColor(Color.BLACK);
		tvName.setEllipsize(TextUtils.TruncateAt.END);
		tvName.setSingleLine(true);
		// Width 0 with weight 1 makes the name share space with the notice and shrink, ending in
		// an ellipsis on a single line.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		lp.setMargins(BitmapHelper.dip2px(context, 10), 0, 0, 0);
		tvName.setLayoutParams(lp);
		logonAndTips.addView(tvName);

		LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		tvNotice = new TextView(context);
		tvNotice.setLayoutParams(lp3);
		tvNotice.setPadding(BitmapHelper.dip2px(context, 5), 0, 0, 0);
		tvNotice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
		tvNotice.setTextColor(Color.BLACK);
		tvNotice.setGravity(Gravity.LEFT);
		tvNotice.setVisibility(View.GONE);
		logonAndTips.addView(tvNotice);
		
		// Right column that stacks the activity text over the tips; both stay hidden until they
		// are given content.
		llRight = new LinearLayout(context);
		llRight.setOrientation(LinearLayout.VERTICAL);
		llRight.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        llRight.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        tvActivity = new TextView(context);
        tvActivity.setPadding(BitmapHelper.dip2px(context, 5), 0, 0, 0);
        tvActivity.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        tvActivity.setTextColor(Color.RED);
        tvActivity.setSingleLine(true);
        tvActivity.setGravity(Gravity.RIGHT);
        tvActivity.setVisibility(View.GONE);
        llRight.addView(tvActivity);

		tvTips = new TextView(context);
		tvTips.setPadding(BitmapHelper.dip2px(context, 5), 0, 0, 0);
		tvTips.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
		tvTips.setTextColor(Color.RED);
		tvTips.setVisibility(View.GONE);
		tvTips.setGravity(Gravity.RIGHT);
		llRight.addView(tvTips);

        logonAndTips.addView(llRight);

        indicator = new ImageView(context);
		indicator.setBackgroundResource(com.amap.api.navi.R.drawable.landfront_jj);
		groupView.addView(indicator);

		// An invisible copy of the radio image, so child content lines up after the radio's width.
		ImageView offset = new ImageView(context);
		offset.setBackgroundResource(R.drawable.radiobutton_off);
		offset.setVisibility(View.INVISIBLE);
		childView.addView(offset);

        // With type 0, childView holds only the spacer and is left for the subclass to fill.
        if (payType != 0) {
			initView(payType, childView);
		}
        // onShowView runs from this constructor, so an override in a subclass runs before that
        // subclass's field initializers and constructor body.
        onShowView();
        if (payTypeInfo != null) {
            // Runs after onShowView, so tvName ends up showing payTypeInfo.menu whatever
            // onShowView set; a null payTypeInfo leaves both texts as onShowView left them.
            ViewUtilsOld.setOrGone(tvActivity, payTypeInfo.activityTitle);
            tvName.setText(payTypeInfo.menu);
        }
	}

    @Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		// Checked shows the on radio, swaps the indicator drawable and opens childView; unchecked
		// reverses all three.
		if (checked) {
			cb.setBackgroundResource(R.drawable.radiobutton_on);
			indicator.setBackgroundResource(com.amap.api.navi.R.drawable.landfront_kk);
			childView.setVisibility(View.VISIBLE);
		} else {
			cb.setBackgroundResource(R.drawable.radiobutton_off);
			indicator.setBackgroundResource(com.amap.api.navi.R.drawable.landfront_jj);
			childView.setVisibility(View.GONE);
		}
	}
}
