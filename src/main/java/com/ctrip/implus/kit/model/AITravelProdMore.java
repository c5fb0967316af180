/*
 * Holds a titled link and reports it valid only when both title and url are non-null and
 * non-empty, unless a registered patch supplies the answer.
 */
package com.ctrip.implus.kit.model;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class AITravelProdMore {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String title;
    public String url;

    public boolean valid() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1029, new Class[0]);
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : !TextUtils.isEmpty(this.title) && !TextUtils.isEmpty(this.url);
    }
}
