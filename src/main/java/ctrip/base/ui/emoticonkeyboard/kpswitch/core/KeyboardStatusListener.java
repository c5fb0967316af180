/*
 * Watches every global layout of a window's content view and turns the visible display height into
 * two facts: whether the soft keyboard is up and how tall it is. Each pass measures the current
 * height in a way that depends on the window's translucent-status and fullscreen flags, which are
 * read once at construction. Passes whose height matches the previous one are skipped. Otherwise
 * visibility is decided first and then height, and the height is stored afterwards. Results go to
 * the handler through onKeyboardShowing on each non-duplicate pass, and through setKeyboardHeight
 * only when KPSwitchConfig accepts the value.
 */
package ctrip.base.ui.emoticonkeyboard.kpswitch.core;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;

import ctrip.base.ui.emoticonkeyboard.EmoticonKeyboardUtils;

/**
 * A {@link ViewTreeObserver.OnGlobalLayoutListener} that detects keyboard showing and keyboard height changes.
 *
 */
public class KeyboardStatusListener implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Reused on every layout pass instead of allocating a new rect.
     */
    private final Rect mTempRect = new Rect();

    /**
     * 内容区子视图是否 fitsSystemWindows
     */
    private final boolean mIsFitsSystemWindows;

    /**
     * 是否全屏
     */
    private final boolean mFullScreen;

    /**
     * 透明状态栏
     */
    private boolean mIsTranslucentStatus;

    private BaseKPSwitchHandler mKPSwitchFSHandler;

    private ViewGroup mContentView;

    /**
     * The last decision, reused whenever a pass's measurement is ambiguous.
     */
    private boolean mLastKeyboardShowing;
    
    /**
     * 是否是处理键盘时避让的布局：键盘弹出时其高度会缩小
     */
    private final boolean mIsHandleByPlaceholder;

    KeyboardStatusListener(BaseKPSwitchHandler kpSwitchFSHandler, Window window, ViewGroup contentView, boolean isHandleByPlaceholder) {
        mKPSwitchFSHandler = kpSwitchFSHandler;
        mContentView = contentView;

        // Status bar height, screen height and the window flags are read only once, so later
        // changes to them are not seen.
        mStatusBarHeight = ViewUtils.getStatusBarHeight();
        mScreenHeight = EmoticonKeyboardUtils.getScreenHeight();

        mIsTranslucentStatus = ViewUtils.isTranslucentStatus(window);
        mIsFitsSystemWindows = ViewUtils.isFitsSystemWindows(window);
        mFullScreen = ViewUtils.isFullScreen(window);
        mIsHandleByPlaceholder = isHandleByPlaceholder;
    }

    /**
     * 0 means no pass has finished yet, which makes calculateKeyboardHeight skip the first pass.
     */
    private int mPreviousDisplayHeight = 0;

    /**
     * The height of the status bar.
     */
    private int mStatusBarHeight;

    /**
     * The screen height.
     */
    private int mScreenHeight;

    /**
     * Calculate the latest keyboard height by comparing previous display-related height and defaultHeight.
     */
    private void calculateKeyboardHeight(View childOfRoot, int currentDisplayHeight) {
        if (mPreviousDisplayHeight == 0)
            return;//First time to calculate, refuse.

        // For example, with a screen of 2400 and a status bar of 80, the default is 2320. A
        // display height of 1500 then gives a keyboard of 820.
        int defaultHeight = (mIsHandleByPlaceholder || mIsFitsSystemWindows) ? childOfRoot.getHeight() :
                mScreenHeight - mStatusBarHeight;//Default height is the child count as full screen.
        int absKeyboardHeight = defaultHeight - currentDisplayHeight;

        if (absKeyboardHeight <= BaseKPSwitchHandler.minKeyboardHeight) {//Not the total keyboard height.
            return;
        }

        if (absKeyboardHeight == mStatusBarHeight) {//Because of this listener, 'full screen' <==> 'un-full screen'
            return;
        }
        // The handler is told only when saveKeyboardHeight returns true.
        if (KPSwitchConfig.saveKeyboardHeight(absKeyboardHeight)) {
            mKPSwitchFSHandler.setKeyboardHeight(absKeyboardHeight);
        }
    }

    private boolean mIsOverlayLayoutDisplayHContainStatusBar;

    /**
     * The largest visible root height seen so far, ignoring values taller than the screen; it is 0
     * until the first pass records one.
     */
    private int mMaxOverlayLayoutHeight;

    public int getMaxOverlayLayoutHeight() {
        return mMaxOverlayLayoutHeight;
    }

    private void calculateKeyboardShowing(final View childOfRoot, int currentDisplayHeight) {
        int rootViewVisibleHeight = childOfRoot.getHeight() - childOfRoot.getPaddingTop();

        boolean isShowKeyboard;

        if (mIsHandleByPlaceholder) {
            // A gap of exactly the status bar height is ambiguous here, so the previous decision
            // is kept.
            if (!mIsTranslucentStatus
                    && rootViewVisibleHeight - currentDisplayHeight == mStatusBarHeight) {
                isShowKeyboard = mLastKeyboardShowing;
            } else {
                isShowKeyboard = rootViewVisibleHeight > currentDisplayHeight;
            }
        } else {
            // 当前显示高度 + 最小键盘高度 < 弹出层最大高度 ? --> 键盘弹起
            if (mMaxOverlayLayoutHeight == 0) {
                // With no maximum recorded yet, as on the first pass, the last state is kept; it
                // starts as false.
                isShowKeyboard = mLastKeyboardShowing;
            } else {
                // For example, with a maximum of 2200 and a display height of 1300, this is true
                // when minKeyboardHeight is under 900.
                isShowKeyboard = currentDisplayHeight + BaseKPSwitchHandler.minKeyboardHeight < mMaxOverlayLayoutHeight;
            }
        }

        // 记录弹出层的最大高度
        if (rootViewVisibleHeight <= mScreenHeight) {
            mMaxOverlayLayoutHeight = Math.max(mMaxOverlayLayoutHeight, rootViewVisibleHeight);
        }
        // Called on every non-duplicate pass; the handler drops repeats itself.
        mKPSwitchFSHandler.onKeyboardShowing(isShowKeyboard);
        mLastKeyboardShowing = isShowKeyboard;
    }

    @Override
    public void onGlobalLayout() {
        mTempRect.setEmpty();
        View childOfRoot = (View) mContentView.getParent();
        int currentDisplayHeight = 0;

        if (mIsTranslucentStatus) {//Translucent status bar.
            childOfRoot.getWindowVisibleDisplayFrame(mTempRect);
            currentDisplayHeight = mTempRect.bottom - mTempRect.top;

            // Once the frame is seen spanning the whole screen, the flag stays set for good.
            if (!mIsOverlayLayoutDisplayHContainStatusBar) {
                // The visible frame already includes the status bar when it spans the whole screen.
                mIsOverlayLayoutDisplayHContainStatusBar = currentDisplayHeight == mScreenHeight;
            }

            if (!mIsOverlayLayoutDisplayHContainStatusBar) {
                // Normalises to include the status bar. For example, a frame of 2320 with a status
                // bar of 80 becomes 2400.
                currentDisplayHeight += mStatusBarHeight;
            }
        } else {
            View mContentChildView = mContentView.getChildAt(0);
            if (mContentChildView == null) {
                // Without a content child the pass is dropped, and the previous height is left
                // untouched.
                return;
            }
            
            if (mFullScreen) {
                mContentChildView.getWindowVisibleDisplayFrame(mTempRect);
                currentDisplayHeight = mTempRect.bottom - mTempRect.top;
            } else {
                currentDisplayHeight = mContentChildView.getHeight();
            }
        }

        if (mPreviousDisplayHeight == currentDisplayHeight) {
            return;//deduplication.
        }

        // Visibility is computed before height, and both see the old previous height.
        calculateKeyboardShowing(childOfRoot, currentDisplayHeight);
        calculateKeyboardHeight(childOfRoot, currentDisplayHeight);

        // Stored only after both calculations, so calculateKeyboardHeight's first-pass check reads
        // the value from before this pass.
        mPreviousDisplayHeight = currentDisplayHeight;
    }
}
