/*
 * Records the taps on the icon-click picture as squares around each lift point and draws them as
 * numbered circles in tap order. After each completed tap, it tells the listener whether any mark
 * remains. The owning dialog caps the marks with setMaxCount, reads them with getRectList together
 * with the two scale factors to build the answer, and clears them with reFreshAndClear when a new
 * picture arrives.
 */
package ctrip.android.view.slideviewlib.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import ctrip.android.view.slideviewlib.ImageClickListener;

/**
 * Picture of the icon-click captcha. Each tap marks a numbered point, up to the allowed count; a
 * tap on a mark removes it and the marks after it. Marks are kept in view pixels; getScaleW and
 * getScaleH turn them into picture pixels.
 */
public class CTVerifyImageView extends ImageView {
    /**
     * At a display density of 3, the radius is 36 px, so each mark is a 72 px square.
     */
    private static final int MARK_RADIUS_DP = 12;

    private final List<Rect> rectList = new ArrayList<>();
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ImageClickListener imageClickListener;
    private Bitmap imageBg;
    /**
     * Applies until setMaxCount changes it.
     */
    private int maxCount = 5;

    public CTVerifyImageView(Context context) {
        this(context, null);
    }

    public CTVerifyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FIT_XY stretches the picture to the view on both axes, so the horizontal and vertical
        // scales can differ and are computed separately.
        setScaleType(ScaleType.FIT_XY);
        circlePaint.setColor(Color.parseColor("#FF0086F6"));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setImageClickListener(ImageClickListener imageClickListener) {
        this.imageClickListener = imageClickListener;
    }

    /**
     * The bitmap is kept so the scales can use its pixel size.
     */
    public void setImageBg(Bitmap bitmap) {
        imageBg = bitmap;
        setImageBitmap(bitmap);
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /** Drops every mark, for a new picture. */
    public void reFreshAndClear() {
        rectList.clear();
        invalidate();
    }

    public List<Rect> getRectList() {
        // Returns a copy, so callers cannot change the marks.
        return new ArrayList<>(rectList);
    }

    /** Picture pixels per view pixel, horizontally. */
    public float getScaleW() {
        // Returns 1 before layout or before a picture is set.
        if (imageBg == null || getWidth() == 0) {
            return 1f;
        }
        // For example, a 552 px wide picture in a 276 px wide view gives 2.0, so a mark centred at
        // x 100 maps to x 200.
        return imageBg.getWidth() / (float) getWidth();
    }

    /** Picture pixels per view pixel, vertically. */
    public float getScaleH() {
        if (imageBg == null || getHeight() == 0) {
            return 1f;
        }
        return imageBg.getHeight() / (float) getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // All events are consumed so that the release arrives, but only the release acts; a tap
        // counts where the finger lifts.
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }
        int x = (int) event.getX();
        int y = (int) event.getY();
        // The first mark containing the tap wins, and every mark from that index on is removed.
        // For example, with marks 1 to 4, tapping mark 2 leaves only mark 1.
        for (int i = 0; i < rectList.size(); i++) {
            if (rectList.get(i).contains(x, y)) {
                while (rectList.size() > i) {
                    rectList.remove(rectList.size() - 1);
                }
                invalidate();
                notifyClick();
                return true;
            }
        }
        // At the cap, a tap outside the marks adds nothing, but the listener is still notified.
        if (rectList.size() < maxCount) {
            int r = (int) (MARK_RADIUS_DP * getResources().getDisplayMetrics().density);
            rectList.add(new Rect(x - r, y - r, x + r, y + r));
            invalidate();
        }
        notifyClick();
        return true;
    }

    private void notifyClick() {
        if (imageClickListener != null) {
            // Passes true while at least one mark remains.
            imageClickListener.onClick(!rectList.isEmpty());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        for (int i = 0; i < rectList.size(); i++) {
            Rect rect = rectList.get(i);
            // The circle fills the mark's square, with a radius of half its width.
            canvas.drawCircle(rect.exactCenterX(), rect.exactCenterY(), rect.width() / 2f, circlePaint);
            // Shifting the baseline by half of ascent plus descent centres the number vertically
            // in the circle.
            canvas.drawText(String.valueOf(i + 1), rect.exactCenterX(), rect.exactCenterY() - (fm.ascent + fm.descent) / 2, textPaint);
        }
    }
}
