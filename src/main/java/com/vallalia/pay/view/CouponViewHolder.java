/*
 * Keeps the amount and expiry text views of a coupon row for reuse while binding.
 */
package com.vallalia.pay.view;

import android.widget.TextView;

final class CouponViewHolder {
    TextView amountView;
    TextView timeView;
}
