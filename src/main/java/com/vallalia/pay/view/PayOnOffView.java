/*
 * Builds a pay-method row whose selection is driven by an on-off switch, with an optional child
 * panel that is shown only while the switch is on. The constructor lays the row out inside the
 * base class's groupView, inflates the child layout, then calls onShowView. The switch's own state
 * is what isChecked reports. The change listener copies that state into the base class, toggles
 * the child panel and reports the row to the fragment.
 */
package com.vallalia.pay.view;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.model.response.pay.PayInfo;
import com.vallalia.pay.activity.SelectPayFragment;
import com.vallalia.utils.ViewUtilsOld;
import com.vallalia.view.OnOffButton;

import qunar.legoOld.compat.BitmapHelper;

public class PayOnOffView extends BasePayView implements OnOffButton.OnCheckedChangeListener {
	public OnOffButton		onOffButton;

	public TextView				tvName;
	public TextView				tvTips, tvActivity, tvNotice;
	public LinearLayout			llRight;

	/**
	 * A childLayoutId of 0 means no child panel is inflated. onShowView runs last, after the row
	 * and any child view exist.
	 */
	public PayOnOffView(SelectPayFragment fragment, int childLayoutId, PayInfo.PayTypeInfo info) {
		super(fragment, info);
		initGroupView();
		if (childLayoutId != 0)
			initView(childLayoutId, childView);
		onShowView();
	}

	/**
	 * The row is a weighted horizontal container holding the single-line name (weight 1,
	 * ellipsized at the end) and a right-aligned column with the red activity and tips texts, both
	 * hidden at first. The 80x30 dp switch is added to groupView after that container, so it sits
	 * at the far end of the row.
	 */
	private void initGroupView() {
		LinearLayout ll = new LinearLayout(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		ll.setLayoutParams(lp);
		ll.setGravity(Gravity.CENTER_VERTICAL);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		groupView.addView(ll);
		tvName = new TextView(context);
		tvName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		tvName.setTextColor(Color.BLACK);
		tvName.setEllipsize(TextUtils.TruncateAt.END);
		tvName.setSingleLine(true);
		lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		lp.setMargins(0, 0, 0, 0);
		tvName.setLayoutParams(lp);
		ll.addView(tvName);

		llRight = new LinearLayout(context);
		llRight.setOrientation(LinearLayout.VERTICAL);
		llRight.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llRight.setLayoutParams(lp);
		tvActivity = new TextView(context);
		tvActivity.setPadding(BitmapHelper.dip2px(context, 5),0,0,0);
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
		ll.addView(llRight);

		onOffButton = new OnOffButton(context);
		lp = new LinearLayout.LayoutParams(BitmapHelper.dip2px(context, 80), BitmapHelper.dip2px(context, 30));
		onOffButton.setLayoutParams(lp);
		onOffButton.setOnCheckedChangeListener(this);
		groupView.addView(onOffButton);
		// Without pay-type info the name stays empty and the activity text stays hidden.
		if (payTypeInfo != null) {
			ViewUtilsOld.setOrGone(tvActivity, payTypeInfo.activityTitle);
			tvName.setText(payTypeInfo.menu);
		}
	}

	@Override
	public void onCheckedChanged(OnOffButton onOffButton, boolean checked) {
		if (onOffButton instanceof OnOffButton) {
			super.setChecked(isChecked());
			childView.setVisibility(checked ? View.VISIBLE : View.GONE);
			fragment.preformClickAction(this);
		}
	}

	@Override
	public void setChecked(boolean checked) {
		super.setChecked(isChecked());
		onOffButton.setChecked(checked);
	}

	@Override
	public boolean isChecked() {
		return onOffButton.isChecked();
	}

}
