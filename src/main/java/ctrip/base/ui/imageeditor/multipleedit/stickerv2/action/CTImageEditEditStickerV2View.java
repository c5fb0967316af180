/*
 * Touches drag the sticker, scale it or put it in edit state, and each change is sent to the
 * registered callbacks. Every dispatch goes through a copy of the list, so a callback may register
 * or unregister while it runs. Subclasses supply the content view, the image frame and the model.
 * setPropertyShow and getStickerItemProperty convert between the view's position and a centre
 * point given as a fraction of the frame's width and height.
 */
package ctrip.base.ui.imageeditor.multipleedit.stickerv2.action;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ctrip.base.ui.imageeditor.multipleedit.stickerv2.action.pop.StickerV2PopupWindowOptionsView;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.model.StickerItemModel;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.model.StickerItemPropertyModel;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.model.StickerItemPropertyTextModel;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.model.StickerItemTextModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A sticker placed on an image: it holds the template view made by onCreateContentView, is dragged
 * with one finger and scaled with two, and shows a frame while in edit state. Its place is kept as
 * a share of the image frame (see {@link StickerItemPropertyModel}).
 */
public abstract class CTImageEditEditStickerV2View extends FrameLayout
        implements CTImageEditEditStickerV2, CTImageEditStickerV2Portrait, StickerV2PopupWindowOptionsView.OnOptionClickListener {
    private final List<Callback> callbacks = new ArrayList<>();
    private final Paint framePaint = new Paint();
    /**
     * Fed from onTouchEvent on every event; while it is in progress, one-finger drags are ignored.
     */
    private final ScaleGestureDetector scaler;
    private boolean showing;
    /**
     * Raw screen position of the previous touch event, used for the drag delta.
     */
    private float lastX, lastY;

    public CTImageEditEditStickerV2View(Context context) {
        super(context);
        setWillNotDraw(false);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2);
        framePaint.setColor(0xFFFFFFFF);
        // Called from the base constructor, so subclass implementations of onCreateContentView and
        // getContentLayoutParams run before the subclass's own fields are set and must not depend
        // on them.
        addView(onCreateContentView(context), getContentLayoutParams());
        scaler = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                setScaleX(getScaleX() * d.getScaleFactor());
                setScaleY(getScaleY() * d.getScaleFactor());
                for (Callback callback : new ArrayList<>(callbacks)) {
                    callback.onScale();
                }
                return true;
            }
        });
    }

    public abstract RectF getImageFrame();

    public abstract ICTImageEditStickerV2EventProvider getStickerV2DataProvider();

    public abstract View onCreateContentView(Context context);

    protected abstract ViewGroup.LayoutParams getContentLayoutParams();

    public abstract StickerItemModel getStickerItemModel();

    protected abstract boolean canRotation();

    @Override
    public void registerCallback(Callback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    @Override
    public void unregisterCallback(Callback callback) {
        callbacks.remove(callback);
    }

    @Override
    public void show() {
        // Repeated calls do nothing, so callbacks hear onShowing once per change of state; dismiss
        // is guarded the same way.
        if (showing) {
            return;
        }
        showing = true;
        invalidate();
        for (Callback callback : new ArrayList<>(callbacks)) {
            callback.onShowing(this);
        }
    }

    @Override
    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        invalidate();
        for (Callback callback : new ArrayList<>(callbacks)) {
            callback.onDismiss(this, false);
        }
    }

    @Override
    public boolean isShowing() {
        return showing;
    }

    @Override
    public boolean remove() {
        boolean removed = false;
        for (Callback callback : new ArrayList<>(callbacks)) {
            // The or-assign does not short-circuit, so every callback is asked even after one has
            // returned true. The result is true if any callback removed the sticker.
            removed |= callback.onRemove(this);
        }
        return removed;
    }

    /** An option of the popup: delete removes the sticker, the others go to the callbacks. */
    @Override
    public void onOptionClick(StickerV2PopupWindowOptionsView.Option option) {
        if (option == StickerV2PopupWindowOptionsView.Option.DELETE) {
            remove();
            return;
        }
        for (Callback callback : new ArrayList<>(callbacks)) {
            callback.onDoOtherOption(option);
        }
    }

    /** Puts the sticker where the saved property says, relative to the image frame. */
    public void setPropertyShow(StickerItemPropertyModel property) {
        RectF frame = getImageFrame();
        if (property == null || frame == null) {
            return;
        }
        Float percentX = property.getPercentX();
        Float percentY = property.getPercentY();
        // A percentX of -1 leaves the horizontal position as it is. With a frame at left 100 and
        // width 400, percentX 0.5 and a view width of 100, X becomes 100 + 200 - 50 = 250.
        if (percentX != null && percentX.floatValue() != -1f) {
            setX(frame.left + percentX * frame.width() - getWidth() / 2f);
        }
        if (percentY != null) {
            setY(frame.top + percentY * frame.height() - getHeight() / 2f);
        }
    }

    /** The sticker's place and texts as a property, or null without a model or an image frame. */
    public StickerItemPropertyModel getStickerItemProperty() {
        StickerItemModel model = getStickerItemModel();
        RectF frame = getImageFrame();
        // An empty frame would make the divisions below divide by a zero width or height.
        if (model == null || frame == null || frame.isEmpty()) {
            return null;
        }
        StickerItemPropertyModel property = new StickerItemPropertyModel();
        // The inverse of setPropertyShow: the view's centre relative to the frame. X 250 with
        // width 100, over a frame at left 100 and width 400, gives 0.5.
        property.setPercentX((getX() + getWidth() / 2f - frame.left) / frame.width());
        property.setPercentY((getY() + getHeight() / 2f - frame.top) / frame.height());
        List<StickerItemPropertyTextModel> texts = new ArrayList<>();
        if (model.getTexts() != null) {
            for (StickerItemTextModel text : model.getTexts()) {
                StickerItemPropertyTextModel item = new StickerItemPropertyTextModel();
                // Only the text of each slot is kept, with one property entry per slot; a null
                // slot gets an entry with a null text.
                item.setText(text == null ? null : text.getText());
                texts.add(item);
            }
        }
        property.setTexts(texts);
        return property;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaler.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                show();
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging works only for a single pointer with no pinch running, so two-finger
                // scaling does not also move the sticker.
                if (event.getPointerCount() == 1 && !scaler.isInProgress()) {
                    setTranslationX(getTranslationX() + event.getRawX() - lastX);
                    setTranslationY(getTranslationY() + event.getRawY() - lastY);
                }
                break;
            case MotionEvent.ACTION_UP:
                for (Callback callback : new ArrayList<>(callbacks)) {
                    callback.onTouchUp();
                    callback.onEdit();
                }
                break;
            default:
                break;
        }
        // Updated after every event, including the down, so the first move measures from where the
        // finger touched.
        lastX = event.getRawX();
        lastY = event.getRawY();
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (showing) {
            // Drawn after the children so the frame lies over the content; the 1 px inset keeps
            // the 2 px stroke inside the view.
            canvas.drawRect(1, 1, getWidth() - 1, getHeight() - 1, framePaint);
        }
    }
}
