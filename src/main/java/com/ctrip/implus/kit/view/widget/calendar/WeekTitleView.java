/*
 * Draws the seven weekday names directly on the canvas instead of using child views. Each name is
 * centred in one seventh of the width, and its colour comes from the current theme, which setTheme
 * replaces before redrawing.
 */
package com.ctrip.implus.kit.view.widget.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The row of weekday names above the calendar, Sunday first like the week rows. Weekend names use
 * the theme's weekend colour.
 */
public class WeekTitleView extends View {
    private static final String[] WEEK_NAMES = {"日", "一", "二", "三", "四", "五", "六"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CalendarTheme theme = new CalendarTheme();

    public WeekTitleView(Context context) {
        this(context, null);
    }

    public WeekTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(CalendarUtils.getPixelFromDip(13));
    }

    public void setTheme(CalendarTheme theme) {
        // A null theme is ignored, and the previous theme is kept.
        if (theme != null) {
            this.theme = theme;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = CalendarUtils.getPixelFromDip(30);
        // resolveSize keeps 30dp unless the parent demands an exact height or allows less.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellWidth = getWidth() / 7f;
        // Ascent is negative, so subtracting the midpoint of descent and ascent centres the glyphs
        // vertically. For example, with ascent -12 and descent 3, the baseline sits 4.5 px below
        // the middle.
        float baseline = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2f;
        for (int i = 0; i < WEEK_NAMES.length; i++) {
            boolean weekend = i == 0 || i == 6;
            paint.setColor(weekend ? theme.getWeekendColor() : theme.getWeekTitleColor());
            canvas.drawText(WEEK_NAMES[i], cellWidth * i + cellWidth / 2f, baseline, paint);
        }
    }
}
