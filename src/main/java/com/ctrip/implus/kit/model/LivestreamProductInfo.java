/*
 * Holds a livestream product's display and jump fields. It derives two price values from them, and
 * both depend on currency and amount being non-empty.
 */
package com.ctrip.implus.kit.model;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class LivestreamProductInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String amount;
    public String amountUnit;
    public String appJumpUrl;
    public String buType;
    public String channelType;
    public String currency;
    public String delAmount;
    public String h5JumpUrl;
    public String pcJumpUrl;
    public String productImg;
    public String productTitle;
    public String productid;
    public String replaceSender;
    public String scenceId;
    public List<String> tags;

    /**
     * Builds currency, then amount, then an optional space and unit. For example, currency "$",
     * amount "12" and amountUnit "pcs" give "$12 pcs", and the size span runs from 3 to 7,
     * covering the space and the unit. Returns null when currency or amount is empty, even if
     * amountUnit is set.
     */
    public Spannable getPrice() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1041, new Class[0]);
        if (proxy.isSupported) {
            return (Spannable) proxy.result;
        }
        SpannableStringBuilder spannableStringBuilder;
        if (!TextUtils.isEmpty(this.currency) && !TextUtils.isEmpty(this.amount)) {
            String unit;
            if (TextUtils.isEmpty(this.amountUnit)) {
                unit = "";
            } else {
                unit = " " + this.amountUnit;
            }
            spannableStringBuilder = new SpannableStringBuilder(this.currency + this.amount + unit);
            // the unit suffix is drawn in a smaller font
            if (!TextUtils.isEmpty(unit)) {
                // AbsoluteSizeSpan(12, true) sizes in dp. Flag 33 is
                // Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
                spannableStringBuilder.setSpan(new AbsoluteSizeSpan(12, true), (this.currency + this.amount).length(), (this.currency + this.amount + unit).length(), 33);
            }
        } else {
            spannableStringBuilder = null;
        }
        return spannableStringBuilder;
    }

    /**
     * Returns delAmount only when getPrice would return a value, so it never appears on its own.
     * delAmount itself may still be null or empty.
     */
    public String getDelPrice() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1042, new Class[0]);
        return proxy.isSupported ? (String) proxy.result : (TextUtils.isEmpty(this.currency) || TextUtils.isEmpty(this.amount)) ? null : this.delAmount;
    }
}
