/*
 * Draws one line of text on a filled rounded rectangle and reports the size that text needs. The
 * text size sets the font metrics, from which calcBounds derives baseline, width and height. Draw
 * then paints the background into the current bounds and places the text inside the padding.
 */
package qunar.legoOld.graphic;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.text.TextPaint;
import android.text.TextUtils;

import com.vallalia.QunarApp;

import qunar.legoOld.compat.BitmapHelper;

@SuppressWarnings("unused")
public class TextDrawable extends ColorDrawable {

    /**
     * Read only by the two-argument constructor, which converts it with BitmapHelper.dip2px;
     * changing it affects only drawables created afterwards.
     */
    public static int defaultTextSize = 15;
    private final TextPaint mPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    private final int mColor;
    private final String mString;
    private final float mCorner;

    private float width = 0;
    private float height = 0;
    private final int mPadding;

    private float mBaseLine;
    private final int mTextColor;

    public TextDrawable(int color, String text, float textSize, int textColor, float corner, int padding) {
        super(color);
        this.mColor = color;
        // Null or empty text becomes an empty string, so measuring and drawing never see null.
        this.mString = TextUtils.isEmpty(text) ? "" : text;
        this.mCorner = corner;
        this.mPadding = padding;
        this.mTextColor = textColor;
        setTextSize(textSize);
    }

    public TextDrawable(int color, String text) {
        this(color, text, BitmapHelper.dip2px(QunarApp.getContext(), defaultTextSize));
    }

    public TextDrawable(int color, String text, float textSize) {
        this(color, text, textSize, Color.WHITE);
    }

    public TextDrawable(int color, String text, float textSize, int textColor) {
        this(color, text, textSize, textColor, 4);
    }

    public TextDrawable(int color, String text, float textSize, int textColor, float corner) {
        this(color, text, textSize, textColor, BitmapHelper.dip2px(QunarApp.getContext(), corner), BitmapHelper.dip2px(QunarApp.getContext(), 2));
    }

    private void calcBounds(String text) {
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Ascent is negative, so with padding 4, ascent -14 and descent 4 the baseline is 14 below
        // the text top and the height is 26.
        this.mBaseLine = -fm.ascent;
        this.height = mPadding * 2 + fm.descent - fm.ascent;
        this.width = mPadding * 2 + mPaint.measureText(text);
    }

    public void setTextSize(float sp) {
        mPaint.setTextSize(sp);
        calcBounds(mString);
    }

    @Override
    public void draw(Canvas canvas) {
        // One paint serves both passes, so its colour is switched before each.
        mPaint.setColor(mColor);
        canvas.drawRoundRect(new RectF(getBounds()), mCorner, mCorner, mPaint);
        mPaint.setColor(mTextColor);
        canvas.drawText(mString, mPadding + getBounds().left, mBaseLine + mPadding + getBounds().top, mPaint);
    }

    @Override
    public int getIntrinsicHeight() {
        // Rounded up, so a measured height or width of 25.3 is reported as 26.
        return (int) Math.ceil(this.height);
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) Math.ceil(this.width);
    }
}
