/*
 * Builds list rows for coupons: createItemView inflates the row layout and stores a
 * CouponViewHolder in its tag, and bindView casts that tag back to write each coupon's amount,
 * name and expiry. The cast relies on every row coming from createItemView.
 */
package com.vallalia.pay.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.preference.driver.R;
import com.vallalia.model.response.pay.PayInfo;
import com.vallalia.utils.ArrayItemAdapter;

import java.util.List;

final class CouponAdapter extends ArrayItemAdapter {

    public CouponAdapter(Context context, List<PayInfo.Coupon> coupons) {
        super(context, coupons);
    }

    @Override
    protected final View createItemView(Context context, ViewGroup parent) {
        final View view = inflate(R.layout.item_pay_coupon_selected, parent);
        CouponViewHolder holder = new CouponViewHolder();
        holder.amountView = (TextView) view.findViewById(R.id.tv_pay_coupon_countname);
        holder.timeView = (TextView) view.findViewById(R.id.tv_pay_coupon_time);
        view.setTag(holder);
        return view;
    }

    @Override
    protected final void bindView(View view, Object item, int position) {
        final PayInfo.Coupon coupon = (PayInfo.Coupon) item;
        CouponViewHolder holder = (CouponViewHolder) view.getTag();

        // Amount, then the currency unit, a space and the coupon name; an amount of 5 shows as "5元
        // " followed by the name.
        holder.amountView.setText(coupon.couponAmount + "元 " + coupon.couponName);
        // The end date is shown as stored, with a "valid before" suffix and no reformatting.
        holder.timeView.setText(coupon.useEndDate + "前有效");
    }
}
