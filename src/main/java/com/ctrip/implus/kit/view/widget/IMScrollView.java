/*
 * Reports each change of scroll position to one optional listener. onScrollChanged runs the base
 * handling first and then forwards the new and old offsets unchanged. Setting a listener replaces
 * the previous one, and null stops forwarding.
 */
package com.ctrip.implus.kit.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class IMScrollView extends ScrollView {
    public static ChangeQuickRedirect changeQuickRedirect;

    private OnScrollListener listener;
    public IMScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public IMScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IMScrollView(Context context) {
        super(context);
    }

    /**
     * Receives the new x and y scroll offsets followed by the previous ones.
     */
    public interface OnScrollListener{
        void onScroll(int x, int y, int oldx, int oldy);
    }

    @Override
    public void onScrollChanged(int x, int y, int oldx, int oldy) {
        if (PatchProxy.proxy(new Object[]{new Integer(x), new Integer(y), new Integer(oldx), new Integer(oldy)}, this, changeQuickRedirect, false, 2989, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}).isSupported) {
            return;
        }
        // Base handling runs before the callback, and the callback is skipped when no listener is
        // set.
        super.onScrollChanged(x, y, oldx, oldy);
        if(listener != null) {
            listener.onScroll(x, y, oldx, oldy);
        }
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.listener = listener;
    }
}
