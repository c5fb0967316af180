package ctrip.base.ui.emoticonkeyboard.kpswitch.core;

import android.app.Activity;
import android.view.View;
import android.view.Window;

/**
 * Decides for a {@link KPSwitchContainer} whether the emoticon panel or the soft keyboard takes
 * the space at the bottom of the window, and how tall the panel is.
 */
public abstract class BaseKPSwitchHandler {
    /** A height change smaller than this is not taken as the soft keyboard. */
    static int minKeyboardHeight = 200;

    protected final KPSwitchContainer mKPSwitchContainer;
    protected final KPSwitchContainer mContainer;

    private int mKeyboardHeight;

    public BaseKPSwitchHandler(KPSwitchContainer kpSwitchContainer) {
        mKPSwitchContainer = kpSwitchContainer;
        mContainer = kpSwitchContainer;
        mKeyboardHeight = KPSwitchConfig.getKeyboardHeight(kpSwitchContainer.getContext());
    }

    public abstract void hideKeyboard();

    public abstract void hidePanel();

    public abstract void hidePanelAndKeyboard();

    public abstract boolean isShowKeyboard();

    public abstract boolean isShowPanel();

    abstract void onKeyboardShowing(boolean isKeyboardShowing);

    public abstract int[] processOnMeasure(int widthMeasureSpec, int heightMeasureSpec);

    public abstract void setWindow(Window window);

    public abstract void showKeyboard(Activity activity);

    public abstract void showKeyboard(View focusView);

    public abstract void showPanel();

    protected void onViewAttachedToWindow() {
    }

    protected void onViewDetachedFromWindow() {
    }

    void setKeyboardHeight(int keyboardHeight) {
        mKeyboardHeight = keyboardHeight;
    }

    public int getKeyboardHeight() {
        return mKeyboardHeight;
    }

    /** The panel is exactly as tall as the last known keyboard. */
    protected int getDefaultHeightMeasureSpec(int heightMeasureSpec) {
        return View.MeasureSpec.makeMeasureSpec(mKeyboardHeight, View.MeasureSpec.EXACTLY);
    }
}
