/*
 * Hides a chosen view while this layout's height shrinks by more than 150 pixels, which the code
 * treats as the soft keyboard opening, and shows it again after any other size change. setGoneView
 * stores the target view, and onSizeChanged queues the visibility check on a Handler rather than
 * applying it inside the size callback.
 */
package com.preference.driver.ui.view.webview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class QRelativeLayout extends RelativeLayout {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built with the looper of the thread that constructs the view, so posted visibility changes
     * run on that thread.
     */
    private final Handler uiHandler = new Handler();
    private View view = null;

    public QRelativeLayout(Context context) {
        super(context);
    }

    public QRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Pixel threshold. With oldh 1800 and h 1000 the drop is 800, so the view is hidden; with oldh
     * 1000 and h 1800 the difference is -800, so it is shown.
     */
    private static final int SOFTKEYPAD_MIN_HEIGHT = 150;

    @Override
    public void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        // If PatchProxy reports the call as handled, the method returns without running its own
        // body, including the super call.
        if (PatchProxy.proxy(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, this, changeQuickRedirect, false, 8694, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}).isSupported) {
            return;
        }
        super.onSizeChanged(w, h, oldw, oldh);
        uiHandler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8695, new Class[0]).isSupported) {
                    return;
                }
                // With no target registered, size changes have no effect.
                if (QRelativeLayout.this.view == null) {
                    return;
                }
                //高度缩小超过阈值时认为软键盘弹起，隐藏指定的view
                if (oldh - h > SOFTKEYPAD_MIN_HEIGHT) {
                    QRelativeLayout.this.view.setVisibility(View.GONE);
                } else {
                    // A rise in height, a drop of 150 or less, or a change in width alone all end
                    // up here and make the view visible.
                    QRelativeLayout.this.view.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Only stores the reference; visibility is not touched until the next size change. Passing
     * null stops the toggling.
     */
    public void setGoneView(View view) {//表示要隐藏的view
        this.view = view;
    }

}
