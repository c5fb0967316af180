/*
 * Empty callback methods for data change, initialisation and listener-setting events; overriding
 * them is the only way to react.
 */
package com.ctrip.implus.kit.view.widget.indexbar.database;

import com.meituan.robust.ChangeQuickRedirect;

public class DataObserver {
    public static ChangeQuickRedirect changeQuickRedirect;

    public DataObserver() {
    }

    public void onChanged() {
    }

    public void onInited() {
    }

    public void onSetListener(int type) {
    }
}
