/*
 * Empty callback methods for header and footer data events, flagged by isHeader; a subclass must
 * override them to react.
 */
package com.ctrip.implus.kit.view.widget.indexbar.database;

import com.meituan.robust.ChangeQuickRedirect;

public class HeaderFooterDataObserver<T> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public HeaderFooterDataObserver() {
    }

    public void onAdd(boolean isHeader, T preData, T data) {
    }

    public void onChanged() {
    }

    public void onRemove(boolean isHeader, T data) {
    }
}
