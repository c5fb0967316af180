/*
 * Holds one travel product's display fields and answers view questions through its nested price
 * and score objects, returning false or null when those objects are absent. largerPrice and price
 * first offer the call to the patch proxy in changeQuickRedirect, and return the patch's result
 * when it reports support.
 */
package com.ctrip.implus.kit.model;

import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class AITravelProd {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String prodId;
    public String title;
    public String subTitle;
    public String imgUrl;
    public AITravelProdScore scoreInfo;
    public AITravelProdPrice priceInfo;
    public List<String> tags;
    public String rankInfo;
    public String prodUrl;
    public String desc;
    public String highlight;

    /**
     * True only when priceInfo exists and its price string is non-empty. Currency is not checked,
     * so price(context) may still fall back to the normal or other text.
     */
    public boolean largerPrice() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1028, new Class[0]);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        AITravelProdPrice priceInfo = this.priceInfo;
        if (priceInfo == null) {
            return false;
        }
        return !TextUtils.isEmpty(priceInfo.price);
    }

    public Spannable price(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 1027, new Class[]{Context.class});
        if (proxy.isSupported) {
            return (Spannable) proxy.result;
        }
        AITravelProdPrice priceInfo = this.priceInfo;
        if (priceInfo == null) {
            return null;
        }
        return priceInfo.price(context);
    }

    /**
     * Returns null when scoreInfo is missing, and the score string itself may also be null.
     */
    public String score() {
        AITravelProdScore scoreInfo = this.scoreInfo;
        if (scoreInfo != null) {
            return scoreInfo.score;
        }
        return null;
    }
}
