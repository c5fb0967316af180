/*
 * Builds one coupon row through CouponAdapter.getView and checks the two text lines it fills. The
 * first holds the amount, 元 and the coupon name; the second holds the end date followed by 前有效.
 */
package com.vallalia.pay.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.preference.driver.R;
import com.vallalia.model.response.pay.PayInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CouponAdapterTest {

    @Test
    public void cashierCouponRowShowsAmountNameAndExpiry() {
        Application app = RuntimeEnvironment.getApplication();
        PayInfo.Coupon coupon = new PayInfo.Coupon();
        coupon.couponAmount = "10";
        coupon.couponName = "Ride coupon";
        coupon.useEndDate = "2026-12-31";
        List<PayInfo.Coupon> coupons = new ArrayList<PayInfo.Coupon>();
        coupons.add(coupon);

        // A null convertView means there is no row to reuse, so the adapter must build one under
        // the given FrameLayout parent.
        View row = new CouponAdapter(app, coupons).getView(0, null, new FrameLayout(app));

        // The amount "10" becomes "10元", followed by a space and then the coupon name.
        assertEquals("10元 Ride coupon", ((TextView) row.findViewById(R.id.tv_pay_coupon_countname)).getText().toString());
        assertEquals("2026-12-31前有效", ((TextView) row.findViewById(R.id.tv_pay_coupon_time)).getText().toString());
    }
}
