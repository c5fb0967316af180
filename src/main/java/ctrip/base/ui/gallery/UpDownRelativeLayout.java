/*
 * Takes over a single-finger gesture once it is clearly vertical, moves the page with the finger
 * and reports progress as a fraction of a quarter of its height. On release past that point it
 * calls onDismiss; otherwise it animates back and reports 0. All other gestures pass to the
 * children.
 */
package ctrip.base.ui.gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * Page of the big-image viewer that follows a vertical drag: released past a quarter of its height
 * it tells the listener to close the viewer, otherwise it springs back.
 */
public class UpDownRelativeLayout extends RelativeLayout {

    public interface OnUpDownListener {
        /** fraction: 0 at rest, 1 at the close threshold. */
        void onDrag(float fraction);

        void onDismiss();
    }

    private final int touchSlop;
    private OnUpDownListener listener;
    private boolean dragEnabled = true;
    private float downX;
    private float downY;
    private boolean dragging;

    public UpDownRelativeLayout(Context context) {
        this(context, null);
    }

    public UpDownRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnUpDownListener(OnUpDownListener listener) {
        this.listener = listener;
    }

    /** Off while the picture is zoomed, so the drag pans the picture instead. */
    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Multi-finger gestures such as a pinch, and any gesture while drag is off, go straight to
        // the children.
        if (!dragEnabled || ev.getPointerCount() > 1) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the layout itself moves during the drag,
                // which would shift view-relative positions.
                downX = ev.getRawX();
                downY = ev.getRawY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getRawX() - downX);
                float dy = Math.abs(ev.getRawY() - downY);
                // The drag must pass the touch slop and exceed twice the horizontal movement. With
                // a slop of 24 px, dy 30 and dx 10 start it, but dy 30 and dx 20 do not.
                if (dy > touchSlop && dy > dx * 2) {
                    dragging = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging) {
            return super.onTouchEvent(event);
        }
        float offset = event.getRawY() - downY;
        // At least 1, so a zero height cannot divide by zero. A 2000 px page gives 500, and an
        // offset of 250 then reports 0.5.
        float threshold = Math.max(1f, getHeight() / 4f);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                setTranslationY(offset);
                if (listener != null) {
                    listener.onDrag(Math.min(1f, Math.abs(offset) / threshold));
                }
                return true;
            case MotionEvent.ACTION_UP:
            // A cancel counts like a release, so it can close the viewer too.
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Upward and downward drags both count through the absolute offset. Without a
                // listener the page always springs back, and on dismiss it stays where it was
                // left.
                if (Math.abs(offset) >= threshold && listener != null) {
                    listener.onDismiss();
                } else {
                    animate().translationY(0).setDuration(150).start();
                    if (listener != null) {
                        listener.onDrag(0f);
                    }
                }
                return true;
            default:
                // Other actions during a drag, such as a second finger, are consumed as well.
                return true;
        }
    }
}
