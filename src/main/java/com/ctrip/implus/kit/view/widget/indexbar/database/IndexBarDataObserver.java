/*
 * A single empty onChanged callback that does nothing unless a subclass overrides it.
 */
package com.ctrip.implus.kit.view.widget.indexbar.database;

import com.meituan.robust.ChangeQuickRedirect;

public class IndexBarDataObserver {
    public static ChangeQuickRedirect changeQuickRedirect;

    public IndexBarDataObserver() {
    }

    public void onChanged() {
    }
}
