/*
 * Hosts the emoticon panel and hands every decision to a BaseKPSwitchHandler: the show and hide
 * calls, attach and detach, and the height it measures to. The handler exists only when the
 * context leads to an Activity. Without one, each call does nothing, both queries return false,
 * and the view measures like a plain FrameLayout. Keyboard listeners are kept here in a
 * package-private list that classes of this package can reach.
 */
package ctrip.base.ui.emoticonkeyboard.kpswitch.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Panel area under the input bar. It measures to the keyboard's height when the panel shows and
 * to zero otherwise, as its handler decides, and tells listeners when the keyboard comes and goes.
 */
public class KPSwitchContainer extends FrameLayout {

    public interface OnSoftInputChangedListener {
        void onSoftInputShowChanged(boolean isShow);

        void onKeyboardHeightChange(int height);
    }

    /**
     * addOnSoftInputChangedListener keeps nulls and duplicates out of this list.
     */
    final List<OnSoftInputChangedListener> mOnSoftInputChangedListener = new ArrayList<>();

    private BaseKPSwitchHandler mHandler;

    public KPSwitchContainer(Context context) {
        this(context, null);
    }

    public KPSwitchContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A view inflated in a themed context gets a ContextWrapper rather than the activity, so
        // the activity is searched for instead of cast.
        Activity activity = findActivity(context);
        if (activity != null) {
            mHandler = new KPSwitchHandler(this, activity.getWindow());
        }
    }

    private static Activity findActivity(Context context) {
        // Walks the base contexts until an Activity turns up; a context that is not a wrapper ends
        // the walk with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }


    public void addOnSoftInputChangedListener(OnSoftInputChangedListener listener) {
        if (listener != null && !mOnSoftInputChangedListener.contains(listener)) {
            mOnSoftInputChangedListener.add(listener);
        }
    }

    public void removeOnSoftInputChangedListener(OnSoftInputChangedListener listener) {
        mOnSoftInputChangedListener.remove(listener);
    }

    public void showPanel() {
        if (mHandler != null) mHandler.showPanel();
    }

    public void hidePanel() {
        if (mHandler != null) mHandler.hidePanel();
    }

    public void showKeyboard(View focusView) {
        if (mHandler != null) mHandler.showKeyboard(focusView);
    }

    public void hidePanelAndKeyboard() {
        if (mHandler != null) mHandler.hidePanelAndKeyboard();
    }

    public boolean isShowPanel() {
        return mHandler != null && mHandler.isShowPanel();
    }

    public boolean isShowKeyboard() {
        return mHandler != null && mHandler.isShowKeyboard();
    }

    /**
     * Forwarded after the FrameLayout's own work; the base handler does nothing here.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mHandler != null) mHandler.onViewAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mHandler != null) mHandler.onViewDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mHandler == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // The handler returns the width and height specs to measure with, in that order. The base
        // handler can make the height exactly the last known keyboard height.
        int[] spec = mHandler.processOnMeasure(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(spec[0], spec[1]);
    }
}
