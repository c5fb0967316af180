/*
 * A RelativeLayout whose front child slides sideways to reveal the child behind it, as in
 * swipe-to-reveal list rows. On attach it takes child 1 as the sliding content and child 0 as the
 * back view, and registers for the local VOIP_HISTORY_SWIPE_CLOSE broadcast. A horizontal move
 * past touchSlop turns CLOSE into OPENING or OPEN into CLOSING. The layout then intercepts the
 * gesture, drags the content and, on release, animates it open or closed by a half-width
 * threshold. Opening broadcasts this row's ownerId so other rows close, and isRtl mirrors every
 * direction.
 */
package ctrip.voip.uikit.ui.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Checkable;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.Objects;
import java.util.UUID;

import ctrip.voip.uikit.plugin.PluginContext;
import ui.util.VoipUiUtils;

/**
 * Checkable is implemented with no-op setters, and isChecked always returns false.
 */
public class VoipSwipeRelativeLayout extends RelativeLayout implements Checkable {

    /**
     * Action of the close broadcast. Its CURRENT_OPENED extra carries the ownerId of the row that
     * opened.
     */
    public static String VOIP_HISTORY_SWIPE_CLOSE = "VOIP_HISTORY_SWIPE_CLOSE";
    public static String CURRENT_OPENED = "CURRENT_OPENED";
    public static String CLOSE_OTHER = "CLOSE_OTHER";
    public static String CLOSE_ALL = "CLOSE_ALL";


    /**
     * downX is the x of the last press in this view's coordinates. startOffset is the content's
     * translation at that press, so a drag on an already open row continues from its open
     * position.
     */
    private float downX = -1;
    private float startOffset = 0;
    private DragStatus dragStatus = DragStatus.CLOSE;
    /**
     * A fixed 20 pixels of horizontal movement before a drag starts.
     */
    private int touchSlop = 20;
    private View contentView;
    private View backView;
    /**
     * A random UUID per instance that identifies this row in the broadcasts.
     */
    private String ownerId = "";


    public VoipSwipeRelativeLayout(Context context) {
        super(context);
        ownerId = UUID.randomUUID().toString();
    }

    public VoipSwipeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ownerId = UUID.randomUUID().toString();
    }


    /**
     * The state becomes CLOSE at once, before the 100 ms animation to translation 0 has run. The
     * end listener pins the content at exactly 0. With no back view only the state changes.
     */
    private void closeContent() {
        if (dragStatus != DragStatus.CLOSE) {
            dragStatus = DragStatus.CLOSE;
        }
        if (contentView != null && backView != null) {
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(contentView.getTranslationX(),
                    0);
            valueAnimator.setDuration(100);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    contentView.setTranslationX(value);
                }
            });

            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    contentView.setTranslationX(0);
                }
            });
            valueAnimator.start();
        }
    }

    /**
     * The target is the back view's width, negative in LTR so the content slides left: a 160 px
     * back view gives -160. This row's own receiver ignores the broadcast because the ids match.
     */
    private void openContent() {
        if (dragStatus != DragStatus.OPEN) {
            dragStatus = DragStatus.OPEN;
        }
        if (contentView != null && backView != null) {
            float translationX = 0;
            if (VoipUiUtils.isRtl()) {
                translationX = getOpenOffset();
            } else {
                translationX = -getOpenOffset();
            }
            final float finalTranslationX = translationX;

            ValueAnimator valueAnimator = ValueAnimator.ofFloat(contentView.getTranslationX(),finalTranslationX);
            valueAnimator.setDuration(100);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    contentView.setTranslationX(value);
                }
            });

            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    contentView.setTranslationX(finalTranslationX);
                }
            });
            valueAnimator.start();

            if (PluginContext.context != null) {
                Intent intent = new Intent(VOIP_HISTORY_SWIPE_CLOSE);
                intent.putExtra(CURRENT_OPENED, ownerId);
                LocalBroadcastManager.getInstance(PluginContext.context).sendBroadcast(intent);
            }
        }
    }


    /**
     * Uses the back view's laid-out width, which is 0 before layout or when there is no back view.
     */
    private float getOpenOffset() {
        if (backView != null && contentView != null) {
            return backView.getWidth();
        }
        return 0;
    }

    /**
     * Clamps the content to [-width, 0] in LTR and to [0, width] in RTL. With a width of 160 in
     * LTR, -200 becomes -160 and 30 becomes 0. contentView must be non-null, which onTouchEvent
     * checks first.
     */
    private void setMainViewX(float offsetX) {
        float offset = Math.max(-getOpenOffset(), Math.min(0, offsetX));
        if (VoipUiUtils.isRtl()) {
            offset = Math.max(0, Math.min(getOpenOffset(), offsetX));
        }
        contentView.setTranslationX(offset);
    }

    @Override
    protected void detachViewFromParent(int child) {
        super.detachViewFromParent(child);
        LocalBroadcastManager.getInstance(PluginContext.context).unregisterReceiver(closeReceiver);
    }

    /**
     * Pairs with the registration in onAttachedToWindow, so a row that is detached and later
     * re-attached registers again.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (PluginContext.context != null) {
            LocalBroadcastManager.getInstance(PluginContext.context).unregisterReceiver(closeReceiver);
        }
    }

    /**
     * Nothing is intercepted until a drag starts, so taps still reach the children.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (this.contentView == null || this.backView == null) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false on the press lets the children receive it, while the start point
                // is kept for later moves.
                this.downX = ev.getX();
                this.startOffset = this.contentView.getTranslationX();
                return false;
            case MotionEvent.ACTION_MOVE:
                float offset = ev.getX() - this.downX;
                if (VoipUiUtils.isRtl()) {
                    // For example, in LTR with the row closed, a finger moving from x=300 to x=270
                    // gives an offset of -30, which is below -20, so the state becomes OPENING.
                    if(dragStatus == DragStatus.CLOSE && offset > touchSlop){
                        dragStatus = DragStatus.OPENING;
                    }else if(dragStatus == DragStatus.OPEN && offset < -touchSlop){
                        dragStatus = DragStatus.CLOSING;
                    }
                } else {
                    if(dragStatus == DragStatus.CLOSE && offset < -touchSlop){
                        dragStatus = DragStatus.OPENING;
                    }else if(dragStatus == DragStatus.OPEN && offset > touchSlop){
                        dragStatus = DragStatus.CLOSING;
                    }
                }
                // Once a drag starts, the parent is told not to intercept, so a vertical scroll
                // cannot take over the gesture. Returning true sends the following events to
                // onTouchEvent.
                if(dragStatus == DragStatus.OPENING || dragStatus == DragStatus.CLOSING){
                    if(getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    return true;
                }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (this.dragStatus == DragStatus.OPENING || this.dragStatus == DragStatus.CLOSING) {
                    return true;
                }
                return super.onInterceptHoverEvent(ev);
            default:
                return super.onInterceptHoverEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (this.contentView == null || this.backView == null) {
            return super.onTouchEvent(ev);
        }
        boolean isIntercept = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // The offset is measured from the press point and added to the translation
                // the content had at that press.
                float offset = ev.getX() - this.downX;
                // Both drag states move the content the same way, and setMainViewX clamps the
                // result. From an open row at -160, a 50 px rightward move gives -110.
                if (dragStatus == DragStatus.OPENING) {
                    setMainViewX(startOffset + offset);
                    isIntercept = true;
                } else if (dragStatus == DragStatus.CLOSING) {
                    setMainViewX(startOffset + offset);
                    isIntercept = true;
                }
                break;
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A press or release that reaches here while the row is open and not being dragged
                // closes it.
                if (dragStatus == DragStatus.OPEN) {
                    closeContent();
                }
                if (this.dragStatus == DragStatus.OPENING || this.dragStatus == DragStatus.CLOSING) {
                    // At the end of a drag the row opens if it has moved past half the back width.
                    // With a width of 160 in LTR, -90 opens the row and -60 closes it.
                    if((!VoipUiUtils.isRtl() && contentView.getTranslationX() < -getOpenOffset()/2) ||
                            (VoipUiUtils.isRtl() && contentView.getTranslationX() > getOpenOffset()/2 )){
                        openContent();
                    } else {
                        closeContent();
                    }
                }
                break;
        }
        // Returns true only for moves during a drag.
        return isIntercept;
    }

    /**
     * Runs the normal click handling and always reports the click as handled.
     */
    @Override
    public boolean performClick() {
        super.performClick();
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Child order matters: with two children, the later one (drawn on top) slides, and the
        // first is revealed. With one child there is no back view, so the touch methods fall back
        // to the default handling. With any other count the fields keep their previous values.
        if (getChildCount() == 2) {
            contentView = getChildAt(1);
            backView = getChildAt(0);
        } else if (getChildCount() == 1) {
            contentView = getChildAt(0);
            backView = null;
        }
        if (PluginContext.context != null) {
            IntentFilter filter = new IntentFilter(VOIP_HISTORY_SWIPE_CLOSE);
            LocalBroadcastManager.getInstance(PluginContext.context).registerReceiver(closeReceiver, filter);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Always returns true, so the parent treats each event as consumed and keeps sending the
        // rest of the gesture here, even when no child took the press.
        super.dispatchTouchEvent(event);
        return true;
    }

    @Override
    public void setChecked(boolean checked) {

    }

    @Override
    public boolean isChecked() {
        return false;
    }

    @Override
    public void toggle() {

    }


    /**
     * Closes this row unless the broadcast names it as the opener. A missing or empty id, as sent
     * by the adapter's tap handlers, closes every registered row.
     */
    private final BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Objects.equals(intent.getAction(), VOIP_HISTORY_SWIPE_CLOSE)) {
                String openedViewId = intent.getStringExtra(CURRENT_OPENED);
                if (TextUtils.isEmpty(openedViewId) || !openedViewId.equals(ownerId)) {
                    closeContent();
                }
            }
        }
    };


    /**
     * OPEN and CLOSE are resting states, set as soon as the animation starts. OPENING and CLOSING
     * mark a drag in progress after the slop is crossed.
     */
    public enum DragStatus {
        OPEN, CLOSE, OPENING, CLOSING
    }


}
