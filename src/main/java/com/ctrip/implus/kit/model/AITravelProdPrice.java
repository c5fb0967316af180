/*
 * Builds a styled price label from the price fields by picking the first usable form. That form is
 * prefix, currency, price and suffix with spans, else the normal text in one color, else the other
 * text unstyled, else null.
 */
package com.ctrip.implus.kit.model;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;

import com.ctrip.implus.kit.utils.DensityUtils;
import com.ctrip.implus.kit.view.widget.ChatColorSpan;
import com.ctrip.implus.kit.view.widget.ChatMultiSpan;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import res.ColorRes2;
public class AITravelProdPrice {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String currency;
    public String price;
    public String normal;
    public String other;
    public String suffix;
    public String prefix;

    public Spannable price(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 1030, new Class[]{Context.class});
        if (proxy.isSupported) {
            return (Spannable) proxy.result;
        }
        // The styled form needs both currency and price to be non-empty. For example, prefix "from
        // ", currency "$", price "99" and a null suffix give "from $99", with currency at 5..6 and
        // price at 6..8, and no suffix span because its length is 0.
        if (!TextUtils.isEmpty(this.currency) && !TextUtils.isEmpty(this.price)) {
            // A null prefix or suffix is replaced on this object itself, so later calls and other
            // readers see empty strings.
            if (this.prefix == null) {
                this.prefix = "";
            }
            if (this.suffix == null) {
                this.suffix = "";
            }
            SpannableString spannableString = new SpannableString(this.prefix + this.currency + this.price + this.suffix);
            String prefixText = this.prefix;
            int prefixLength = prefixText == null ? 0 : prefixText.length();
            String currencyText = this.currency;
            int currencyLength = currencyText == null ? 0 : currencyText.length();
            String priceText = this.price;
            int priceLength = priceText == null ? 0 : priceText.length();
            String suffixText = this.suffix;
            int suffixLength = suffixText == null ? 0 : suffixText.length();
            // Span offsets are running sums of the part lengths, so each span covers exactly its
            // own part. Flag 17 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE.
            if (currencyLength > 0) {
                spannableString.setSpan(new ChatMultiSpan(context.getColor(ColorRes2.implus_006ff6), true, true), prefixLength, prefixLength + currencyLength, 17);
            }
            if (priceLength > 0) {
                // Only the price part gets the extra 20dp value, which DensityUtils converts to
                // pixels.
                spannableString.setSpan(new ChatMultiSpan(context.getColor(ColorRes2.implus_006ff6), true, true, DensityUtils.dp2px(20.0f)), prefixLength + currencyLength, prefixLength + currencyLength + priceLength, 17);
            }
            if (suffixLength > 0) {
                spannableString.setSpan(new ChatMultiSpan(context.getColor(ColorRes2.implus_006ff6), true, false), prefixLength + currencyLength + priceLength, prefixLength + currencyLength + priceLength + suffixLength, 17);
            }
            return spannableString;
        }
        // Reached when currency or price is empty. The normal text is colored over its full length
        // with color_333333.
        if (!TextUtils.isEmpty(this.normal)) {
            SpannableString normalString = new SpannableString(this.normal);
            normalString.setSpan(new ChatColorSpan(context.getColor(ColorRes2.color_333333)), 0, this.normal.length(), 17);
            return normalString;
        }
        String otherText = this.other;
        if (otherText == null) {
            return null;
        }
        return new SpannableString(otherText);
    }
}
