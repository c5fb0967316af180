/*
 * Lets the user pay with one coupon from the list in the coupon pay-type info, and tracks the
 * chosen entry in selectedIndex, which starts at 0. onShowView draws the chosen coupon on tvName.
 * When there is more than one coupon, a tap on tvName opens a single-choice dialog backed by
 * CouponAdapter. Picking an entry updates selectedIndex, redraws the view, checks it and notifies
 * the fragment. The payment parameter methods read the coupon at selectedIndex, so they depend on
 * onValidateValue having confirmed that the index is in range.
 */
package com.vallalia.pay.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.navi.R;
import com.vallalia.listener.QOnClickListener;
import com.vallalia.model.response.pay.PayInfo;
import com.vallalia.pay.activity.SelectPayFragment;
import com.vallalia.pay.data.param.CombineInfo;
import com.vallalia.utils.QArrays;
import com.vallalia.utils.QSimpleAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponPayOnOffView extends PayOnOffView implements View.OnClickListener {

	/**
	 * Index into couponList of the coupon in use; only the dialog in onClick changes it.
	 */
	int selectedIndex;
	
	public CouponPayOnOffView(SelectPayFragment fragment, PayInfo.PayTypeInfo payTypeInfo) {
		super(fragment, 0, payTypeInfo);
	}
	
	@Override
	protected HashMap<String, String> onAssemblePayParam() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("pay_amount", getCurrentCoupon().availableAmount);
		map.put("coupon_no", getCurrentCoupon().couponNo);
		map.put("vender_id", getCurrentCoupon().venderId);
		return map;
	}

	@Override
	public Map<String, Object> assembleCombinePayParam() {
		Map<String, Object> map = super.assembleCombinePayParam();
		// The coupon number is copied only when the parent put a CombineInfo under this key;
		// otherwise the map is returned unchanged.
		if (map.containsKey("combine_pay_param")) {
			CombineInfo combineInfo = (CombineInfo)map.get("combine_pay_param");
			combineInfo.couponNo = getCurrentCoupon().couponNo;
		}
		return map;
	}
	
	@Override
	public void onShowView() {
		if (payTypeInfo == null) {
			return;
		}
		// Returns with nothing drawn when the list is empty or the index is past its end, which
		// also keeps the get below from throwing.
		if (QArrays.isEmpty(getCouponPayTypeInfo().couponList) || selectedIndex >= getCouponPayTypeInfo().couponList.size()) {
			return;
		}
		
		PayInfo.Coupon coupon = getCouponPayTypeInfo().couponList.get(selectedIndex);
		// A null entry in the list collapses the child area and unchecks the view instead of
		// drawing a label.
		if (coupon == null) {
			childView.removeAllViews();
			childView.setVisibility(View.GONE);
			setChecked(false);
		} else {
			tvName.setOnClickListener(new QOnClickListener(this));
			Drawable[] compoundDrawables = tvName.getCompoundDrawables();
			// The right-hand compound drawable differs when there is only one coupon, matching
			// onClick, which opens no dialog in that case; the other three drawables are kept as
			// they are.
			if (getCouponPayTypeInfo().couponList.size() == 1) {
				tvName.setCompoundDrawablesWithIntrinsicBounds(compoundDrawables[0], compoundDrawables[1], getResources().getDrawable(R.drawable.status_bar_battery_charging_night), compoundDrawables[3]);
			} else {
				tvName.setCompoundDrawablesWithIntrinsicBounds(compoundDrawables[0], compoundDrawables[1], getResources().getDrawable(R.drawable.status_bar_battery_charging_day), compoundDrawables[3]);
			}
			// For example, a coupon named A worth 5 shows as A￥5.
			tvName.setText(coupon.couponName + "￥" + coupon.couponAmount);
		}
	}

	@Override
	protected boolean onValidateValue() {
		if (QArrays.isEmpty(getCouponPayTypeInfo().couponList) || selectedIndex >= getCouponPayTypeInfo().couponList.size()) {
			return false;
		}
		return getCurrentCoupon() != null;
	}

	@Override
	protected boolean onStrictValidateValue() {
		return onValidateValue();
	}

	@Override
	public void onClick(View view) {
		if (view.equals(tvName)) {
			// With a single coupon there is nothing to choose, so the tap is ignored.
			if (getCouponPayTypeInfo().couponList.size() == 1) {
				return;
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			// Inside the anonymous listener, this would mean the listener, so the outer view is
			// captured here for the fragment call.
			final CouponPayOnOffView payView = this;
			builder.setTitle("请选择红包").setSingleChoiceItems(new CouponAdapter(getContext(), getCouponPayTypeInfo().couponList), selectedIndex, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialogInterface, int i) {
					// Redraws only when the choice changed, but always checks the view and
					// notifies the fragment, so choosing the current coupon again still selects
					// this way of paying.
					if (selectedIndex != i) {
						selectedIndex = i;
						onShowView();
					}
                    if (!isChecked()) {
                        setChecked(true);
                    }
					fragment.preformClickAction(payView);
					dialogInterface.dismiss();
				}
			});
			AlertDialog dialog = builder.create();
			dialog.show();
		}
	}
	
	private PayInfo.CouponPayTypeInfo getCouponPayTypeInfo() {
		return (PayInfo.CouponPayTypeInfo) payTypeInfo;
	}
	
	private PayInfo.Coupon getCurrentCoupon() {
		return getCouponPayTypeInfo().couponList.get(selectedIndex);
	}
	
	private static final class CouponAdapter extends QSimpleAdapter<PayInfo.Coupon> {

		public CouponAdapter(Context context, List<PayInfo.Coupon> couponList) {
			super(context, couponList);
		}

		@Override
		protected View newView(Context context, ViewGroup viewGroup) {
			View view = inflate(com.preference.driver.R.layout.item_pay_coupon_selected, viewGroup);
			ViewHolder viewHolder = new ViewHolder();
            viewHolder.couponCountName = (TextView)view.findViewById(com.preference.driver.R.id.tv_pay_coupon_countname);
            viewHolder.couponTime = (TextView)view.findViewById(com.preference.driver.R.id.tv_pay_coupon_time);
			view.setTag(viewHolder);
			return view;
		}

		@Override
		protected void bindView(View view, Context context, PayInfo.Coupon coupon, int i) {
			ViewHolder viewHolder = (ViewHolder) view.getTag();
			// For example, amount 5 and name A give "5元 A"; the second line appends 前有效 to the end
			// date.
			viewHolder.couponCountName.setText(coupon.couponAmount + "元 " + coupon.couponName);
            viewHolder.couponTime.setText(coupon.useEndDate + "前有效");
		}

		static class ViewHolder {
            TextView couponCountName;
            TextView couponTime;
		}
		
	}

}
