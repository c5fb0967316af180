/*
 * Filters clicks before handing them to a wrapped listener. While enabled, a click is forwarded
 * only if at least 600 ms of elapsed-since-boot time have passed since the last forwarded click,
 * and that time is the only state kept.
 */
package com.preference.driver.utils;

import android.os.SystemClock;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DebouncedClickListener implements View.OnClickListener{
    public static ChangeQuickRedirect changeQuickRedirect;
    private long lastClickTime;
    private boolean enabled = true;
    private final View.OnClickListener wrappedListener;

    public DebouncedClickListener(View.OnClickListener listener) {
        this.wrappedListener = listener;
    }
    /**
     * 是否开启防连点
     */
    public boolean isEnabled(){
        return this.enabled;
    }
    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8823, new Class[]{View.class}).isSupported) {
            return;
        }

        long currentTime = SystemClock.elapsedRealtime();
        // Dropped clicks leave lastClickTime unchanged. For example, after a forward at 1000 ms,
        // clicks at 1400 and 1599 are ignored and one at 1600 passes.
        if (!isEnabled() || Math.abs(currentTime - lastClickTime) >= 600L) {
            lastClickTime = currentTime;
            if (wrappedListener != null) {
                wrappedListener.onClick(v);
            }
        }
    }
}
