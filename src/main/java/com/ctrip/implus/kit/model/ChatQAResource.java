/*
 * Wraps two fastjson maps, one for icons and one for DOM strings, and looks up a string by key in
 * either. QADecorate.parseJson uses getDom to fill mkd nodes from their domId.
 */
package com.ctrip.implus.kit.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ChatQAResource {

    public static ChangeQuickRedirect changeQuickRedirect;
    public JSONObject iconMap;
    public JSONObject domMap;

    /**
     * Returns null for a null or empty key or a missing map. Otherwise it returns fastjson's
     * getString, which gives null for an absent key.
     */
    public String getIcon(String key) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 1031, new Class[]{String.class});
        return proxy.isSupported ? (String) proxy.result : (TextUtils.isEmpty(key) || this.iconMap == null) ? null : this.iconMap.getString(key);
    }

    public String getDom(String key) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 1032, new Class[]{String.class});
        return proxy.isSupported ? (String) proxy.result : (TextUtils.isEmpty(key) || this.domMap == null) ? null : this.domMap.getString(key);
    }
}
