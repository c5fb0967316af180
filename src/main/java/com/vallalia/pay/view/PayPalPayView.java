/*
 * PayPal option in the expandable pay-method list, using the tts_payment_paypal child layout and
 * swapping PayPal checked and unchecked drawables on its check box. The constructor fills the
 * service-charge and support notices from the PayPal pay-type info.
 */
package com.vallalia.pay.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.preference.driver.R;
import com.vallalia.model.response.pay.PayInfo;
import com.vallalia.pay.activity.SelectPayFragment;
import com.vallalia.utils.ViewUtilsOld;
import com.vallalia.utils.inject.From;

public class PayPalPayView extends PayExpandableView  {

	public PayPalPayView(SelectPayFragment fragment, PayInfo.PayPalPayTypeInfo info) {
		super(fragment, R.layout.tts_payment_paypal, info);
		cb.setBackgroundResource(R.drawable.paypal_unchecked);
		
		ViewUtilsOld.setOrGone(tvNotice, info.serviceChargeNotice); 
		ViewUtilsOld.setOrGone(tvPaypalNotice, info.supportNotice);
		
		// This runs after the notices are set; llRight is hidden only when both the activity and
		// tips texts are empty.
		if(TextUtils.isEmpty(tvActivity.getText()) &&
		   TextUtils.isEmpty(tvTips.getText())) {
			llRight.setVisibility(View.GONE);
		}
	}

	@Override
	public void onShowView() {
		
	}
	
	@From(R.id.tv_paypal_notice)
	public TextView tvPaypalNotice;

	@Override
	public void setChecked(boolean checked) {
		// The base class updates its state first; only the drawable is chosen here.
		super.setChecked(checked);
		
		if(checked)
			cb.setBackgroundResource(R.drawable.paypal_checked);
		else
			cb.setBackgroundResource(R.drawable.paypal_unchecked);
	}
}
