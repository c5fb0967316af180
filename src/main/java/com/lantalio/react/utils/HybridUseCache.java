package com.lantalio.react.utils;

import android.text.TextUtils;

import com.lantalio.react.ReactSdk;
import com.lantalio.react.base.QRNRuntime;

/** Which hybrid id the RN containers last opened; an id can only be opened once ReactSdk is set up. */
public class HybridUseCache {
    private static final HybridUseCache INSTANCE = new HybridUseCache();
    private volatile String tag;

    public static HybridUseCache getInstance() {
        return INSTANCE;
    }

    public boolean isValid(String hybridId) {
        return !TextUtils.isEmpty(hybridId) && ReactSdk.getApplication() != null && QRNRuntime.getInstance().getQRNConfigure() != null;
    }

    public void setTag(String hybridId) {
        tag = hybridId;
    }

    public String getTag() {
        return tag;
    }
}
