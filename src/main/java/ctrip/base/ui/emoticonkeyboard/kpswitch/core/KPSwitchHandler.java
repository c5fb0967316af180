/*
 * Decides whether the keyboard-switch container shows its panel, collapses it, or leaves the soft
 * keyboard in charge. Keyboard visibility arrives from a KeyboardStatusListener that this handler
 * registers on the window's content view and that calls back into onKeyboardShowing and
 * setKeyboardHeight. Panel visibility is a flag that the show and hide methods set;
 * processOnMeasure reads it to either collapse the container to zero or pass a height through.
 * Layout requests make the flag take effect. State is reset on detach and rebuilt on attach or
 * setWindow.
 */
package ctrip.base.ui.emoticonkeyboard.kpswitch.core;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;

/**
 * A delegation that handles KPSwitch logic.
 *
 */
public class KPSwitchHandler extends BaseKPSwitchHandler {

    /**
     * Reused array that processOnMeasure fills and returns, so each call overwrites the previous
     * result.
     */
    private final int[] mMeasureSpec = new int[2];

    /**
     * Null means not yet known, as at start or after detach. onKeyboardShowing treats null as a
     * change, so the first report always reaches listeners.
     */
    private Boolean mIsShowKeyboard;

    /**
     * Whether the panel should be laid out as hidden.
     */
    private boolean mIsHidePanel;

    private ViewGroup mContentView;
    private Window mWindow;
    private KeyboardStatusListener mKeyboardStatusListener;
    /**
     * First child of the content view, held only when it implements IKPSRootViewGroup; its latest
     * height spec is the root height used for keyboard detection.
     */
    private IKPSRootViewGroup mRootViewGroup;

    public KPSwitchHandler(KPSwitchContainer kpSwitchContainer, Window window) {
        super(kpSwitchContainer);
        setWindow(window);
    }
    
    /**
     * Returns 0 when there is no root or its spec is UNSPECIFIED; callers read 0 as "height
     * unknown".
     */
    private int getRootHeightSpecSize() {
        if (mRootViewGroup == null) {
            return 0;
        }
        int rootHeightSpec = mRootViewGroup.getLatestHeightMeasureSpec();
        // An unspecified height spec carries no usable size.
        int rootSpecMode = View.MeasureSpec.getMode(rootHeightSpec);
        if (rootSpecMode == View.MeasureSpec.UNSPECIFIED) {
            return 0;
        }
        return View.MeasureSpec.getSize(rootHeightSpec);
    }

    private boolean isKeyboardWindowShow() {
        int rootLayoutHeight = getRootHeightSpecSize();
        if (rootLayoutHeight == 0) {// It couldn't get root view height temporarily.
            return false;
        }
        // The keyboard counts as up when the root, even grown by minKeyboardHeight, stays below
        // the largest overlay height the listener has seen. For example, with a maximum of 2000
        // and a root of 1200, this is true whenever minKeyboardHeight is under 800.
        return rootLayoutHeight + BaseKPSwitchHandler.minKeyboardHeight < mKeyboardStatusListener.getMaxOverlayLayoutHeight();
    }

    @Override
    public void hideKeyboard() {
        // A null (unknown) keyboard state also skips the hide.
        if (!isShowKeyboard()) return;
        if (mWindow != null) {
            KPSwitchKeyboardUtils.hideSoftInput(mWindow);
        }
    }

    @Override
    public void hidePanel() {
        // Only sets the flag; processOnMeasure collapses the container on the next measure. A
        // layout is forced only when no keyboard is up to trigger one.
        mIsHidePanel = true;

        if (!isShowKeyboard()) {
            //noinspection ConstantConditions
            mContainer.requestLayout();
        }
    }

    @Override
    public void hidePanelAndKeyboard() {
        // Hides at most one of the two, and the keyboard takes precedence.
        if (isShowKeyboard()) {
            hideKeyboard();
        } else if (isShowPanel()) {
            hidePanel();
        }
    }

    @Override
    public boolean isShowKeyboard() {
        return mIsShowKeyboard != null && mIsShowKeyboard;
    }

    @Override
    public boolean isShowPanel() {
        // Still reported as shown after a hide request until a layout has actually brought the
        // container height to 0.
        return !mIsHidePanel || mContainer.getHeight() != 0;
    }

    /**
     * Note: Only called by {@link KeyboardStatusListener#calculateKeyboardShowing(View, int)}
     */
    @Override
    void onKeyboardShowing(boolean isKeyboardShowing) {
        //To avoid re-init keyboard height.
        if (mIsShowKeyboard != null && mIsShowKeyboard == isKeyboardShowing) {
            return;
        }
        // A keyboard appearing always hides the panel; a layout is requested only when the
        // container currently takes space.
        mIsShowKeyboard = isKeyboardShowing;
        if (mIsShowKeyboard) {
            mIsHidePanel = true;
            if (mContainer.getHeight() != 0) {
                //noinspection ConstantConditions
                mContainer.requestLayout();
            }
        }
        // Listeners get only real changes, because identical repeats returned early above.
        for (KPSwitchContainer.OnSoftInputChangedListener changedListener : mKPSwitchContainer.mOnSoftInputChangedListener) {
            changedListener.onSoftInputShowChanged(mIsShowKeyboard);
        }
    }

    @Override
    protected void onViewAttachedToWindow() {
        super.onViewAttachedToWindow();
        // Removing before adding keeps repeated attaches from registering the listener twice.
        if (mKeyboardStatusListener != null) {
            mContentView.getViewTreeObserver()
                    .removeOnGlobalLayoutListener(mKeyboardStatusListener);
            mContentView.getViewTreeObserver().
                    addOnGlobalLayoutListener(mKeyboardStatusListener);
        }
        // Re-resolves the root here because the content view may have had no such child when
        // setWindow ran; unlike setWindow, it does not call bindKPSContainer.
        if (mContentView.getChildAt(0) instanceof IKPSRootViewGroup) {
            mRootViewGroup = (IKPSRootViewGroup) mContentView.getChildAt(0);
        }
    }

    @Override
    protected void onViewDetachedFromWindow() {
        super.onViewDetachedFromWindow();
        if (mKeyboardStatusListener != null) {
            mContentView.getViewTreeObserver()
                    .removeOnGlobalLayoutListener(mKeyboardStatusListener);
        }
        // Resetting to null makes the first keyboard report after the next attach propagate.
        mIsShowKeyboard = null;
        mIsHidePanel = true;
    }

    @Override
    public int[] processOnMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Both specs become EXACTLY 0, so the container takes no space while the panel is hidden
        // or the keyboard occupies the window.
        if (mIsHidePanel || isKeyboardWindowShow()) {
            mMeasureSpec[0] = mMeasureSpec[1] = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY);
        } else {
            mMeasureSpec[0] = widthMeasureSpec;
            mMeasureSpec[1] = getDefaultHeightMeasureSpec(heightMeasureSpec);
        }

        return mMeasureSpec;
    }

    @Override
    void setKeyboardHeight(int keyboardHeight) {
        super.setKeyboardHeight(keyboardHeight);

        // Only a visible panel is re-measured after the stored keyboard height changes.
        if (!mIsHidePanel) {
            //noinspection ConstantConditions
            mContainer.requestLayout();
        }

        for (KPSwitchContainer.OnSoftInputChangedListener changedListener : mKPSwitchContainer.mOnSoftInputChangedListener) {
            changedListener.onKeyboardHeightChange(keyboardHeight);
        }
    }

    /**
     * Binds to the given window, moving the keyboard status listener to its content view.
     */
    @Override
    public void setWindow(@NonNull Window window) {
        // Unhooks the old listener from the previous content view before it is replaced.
        if (mKeyboardStatusListener != null) {
            mContentView.getViewTreeObserver()
                    .removeOnGlobalLayoutListener(mKeyboardStatusListener);
        }
        mWindow = window;
        mContentView = (ViewGroup) mWindow.findViewById(android.R.id.content);
        // Passes false for isHandleByPlaceholder, so the listener detects the keyboard by
        // comparing against its maximum overlay height.
        mKeyboardStatusListener = new KeyboardStatusListener(this, mWindow, mContentView, false);
        // When the content view is not yet attached, registration waits for
        // onViewAttachedToWindow.
        if (mContentView.isAttachedToWindow()) {
            mContentView.getViewTreeObserver().
                    addOnGlobalLayoutListener(mKeyboardStatusListener);
            if (mContentView.getChildAt(0) instanceof IKPSRootViewGroup) {
                mRootViewGroup = (IKPSRootViewGroup) mContentView.getChildAt(0);
                mRootViewGroup.bindKPSContainer(mContainer);
            }
        }
    }

    @Override
    public void showKeyboard(Activity activity) {
        if (isShowKeyboard()) return;

        // The panel flag is set without a layout request; the container collapses when the
        // keyboard's own layout pass arrives.
        KPSwitchKeyboardUtils.showSoftInput(activity);
        mIsHidePanel = true;
    }

    @Override
    public void showKeyboard(View focusView) {
        if (isShowKeyboard()) return;

        KPSwitchKeyboardUtils.showSoftInput(focusView);
        mIsHidePanel = true;
    }

    @Override
    public void showPanel() {
        mIsHidePanel = false;

        // Adjust the layout currently, because keyboard has not been displayed at present.
        if (mContainer.getHeight() == 0 && !isShowKeyboard()) {
            //noinspection ConstantConditions
            mContainer.requestLayout();
        } else {
            hideKeyboard();
        }
    }
}
