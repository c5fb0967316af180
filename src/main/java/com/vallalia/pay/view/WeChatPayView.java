/*
 * WeChat option in the expandable pay-method list: it swaps WeChat checked and unchecked drawables
 * on the check box and, on every setChecked call, hides the child view whether the option is
 * checked or not.
 */
package com.vallalia.pay.view;

import android.view.View;

import com.preference.driver.R;
import com.vallalia.model.response.pay.PayInfo;
import com.vallalia.pay.activity.SelectPayFragment;

public class WeChatPayView extends PayExpandableView {

	public WeChatPayView(SelectPayFragment fragment, int childLayoutId, PayInfo.PayTypeInfo info) {
		super(fragment, childLayoutId, info);
		cb.setBackgroundResource(R.drawable.wechat_unchecked);
	}

	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		
		if (checked) {
			cb.setBackgroundResource(R.drawable.wechat_checked);
		} else {
			cb.setBackgroundResource(R.drawable.wechat_unchecked);
		}

		childView.setVisibility(View.GONE);
	}

}
