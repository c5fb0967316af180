/*
 * Radio button that paints a red-point badge with a count in its top-right corner. setNewCount
 * stores the count both here and in the badge drawable, then asks for a redraw. onDraw places the
 * drawable at its intrinsic size against the right edge and writes the number over it. With a
 * count of zero or less, neither the drawable nor the text is drawn.
 */
package com.preference.driver.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.preference.driver.R;
import com.preference.driver.tools.DisplayUtils2;

public class BadgeRadioButton extends RadioButton {
    private int count;
    private CountBadgeDrawable badgeDrawable;
    String badgeText;

    public BadgeRadioButton(Context context) {
        super(context);
        init(context);
    }

    public BadgeRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BadgeRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setNewCount(int count) {
        this.count = count;
        badgeDrawable.setNewCount(count);
        // postInvalidate may be called from a thread other than the UI thread.
        postInvalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The badge sits flush against the right edge and the top edge.
        int left = getWidth() - badgeDrawable.getIntrinsicWidth() - 0;
        int top = 0;

        badgeDrawable.setBounds(left, top, left + badgeDrawable.getIntrinsicWidth(), top + badgeDrawable.getIntrinsicHeight());
        badgeDrawable.draw(canvas);

        if (count > 0) {
            TextPaint textPaint = new TextPaint();
            textPaint.setAntiAlias(true);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setColor(Color.WHITE);
            textPaint.setAlpha(255);
            textPaint.setTextSize(DisplayUtils2.sp2px(getContext(), 10));
            textPaint.setFakeBoldText(true);

            // Counts above 99 are shown as three dots: 150 shows dots, while 42 shows "42".
            if(count>99)
            {
                badgeText="···";
            }
           else
            {
                badgeText= String.valueOf(count);
            }
            // The text is centred horizontally on the badge, with its baseline at 65% of the badge
            // height.
            canvas.drawText(badgeText, left + 0.5f * badgeDrawable.getIntrinsicWidth(), top + 0.65f * badgeDrawable.getIntrinsicHeight(), textPaint);
        }
    }

    private void init(Context context) {
        // The badge bitmap is loaded once. The cast requires the resource to be a bitmap drawable.
        Bitmap bitmap = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.red_point_icon)).getBitmap();
        badgeDrawable = new CountBadgeDrawable(context.getResources(), bitmap);
    }

    private static class CountBadgeDrawable extends BitmapDrawable {
        private int count;

        public CountBadgeDrawable(Resources res, Bitmap bitmap) {
            super(res, bitmap);
        }

        public void setNewCount(int count) {
            this.count = count;
        }

        @Override
        public void draw(Canvas canvas) {
            // Drawing is skipped unless the count is positive.
            if (count > 0)
                super.draw(canvas);
        }
    }
}
