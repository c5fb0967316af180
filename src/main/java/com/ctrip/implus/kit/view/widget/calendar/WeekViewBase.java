package com.ctrip.implus.kit.view.widget.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * One week row of the calendar: seven day cells, Sunday first. Cells of a neighbouring month stay
 * blank, today is labelled "今天" when the page shows today, and days outside the model's
 * selectable range (or every day, when the model disables by default) are drawn greyed.
 */
public class WeekViewBase extends View {
    protected final CalendarTheme theme;
    protected final boolean isShowFourLines;
    protected final boolean isDefaultDisable;
    protected final CalendarModel calendarModel;
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    protected CalendarViewBase calendarViewBase;
    protected ArrayList<CalendarSelectViewHelper.CalendarModel> dates = new ArrayList<>();
    protected int position;
    protected int type = CalendarViewBase.DAYSNUMBER;
    protected String title;

    public WeekViewBase(Context context, CalendarTheme theme, boolean isShowFourLines, boolean isDefaultDisable, CalendarModel calendarModel) {
        super(context);
        this.theme = theme;
        this.isShowFourLines = isShowFourLines;
        this.isDefaultDisable = isDefaultDisable;
        this.calendarModel = calendarModel;
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(CalendarUtils.getPixelFromDip(15));
    }

    public void setCalendarViewBase(CalendarViewBase calendarViewBase) {
        this.calendarViewBase = calendarViewBase;
    }

    /**
     * Binds the row at list position {@code position}: its seven cells, its kind (0 a month title,
     * otherwise a week row) and the month title.
     */
    public void init(int position, ArrayList<CalendarSelectViewHelper.CalendarModel> dates, int nState, String title) {
        this.position = position;
        this.dates = dates != null ? dates : new ArrayList<>();
        this.type = nState == 0 ? CalendarViewBase.MONTHTITLE : CalendarViewBase.DAYSNUMBER;
        this.title = title;
        requestLayout();
        invalidate();
    }

    public int getType() {
        return type;
    }

    public int getItemWidth() {
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        return Math.max(1, width / CalendarViewBase.DAYS_PER_WEEK);
    }

    public int getItemHeight() {
        return CalendarUtils.getPixelFromDip(isShowFourLines ? 64 : 48);
    }

    /**
     * The cell under horizontal position {@code x}, or null when the row has no cell there.
     */
    public CalendarSelectViewHelper.CalendarModel getDateFromOffset(float x) {
        int column = (int) (x / getItemWidth());
        if (column < 0 || column >= dates.size()) {
            return null;
        }
        return dates.get(column);
    }

    /**
     * The view the tapped day is shown in; the week row draws its cells itself, so it is this row.
     */
    public View getSelectDayPopView(float x) {
        return this;
    }

    /**
     * Whether the day is drawn as selected; the base row selects nothing.
     */
    protected boolean isSelected(Calendar day) {
        return false;
    }

    /**
     * Whether the day may be picked under the model's selectable range.
     */
    protected boolean isDayEnabled(Calendar day) {
        return !isDefaultDisable && CalendarUtils.isSelectable(calendarModel, day);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), getItemHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int itemWidth = getItemWidth();
        int itemHeight = getItemHeight();
        Calendar today = DateUtils.getCurrentCalendar();
        boolean showToday = calendarViewBase == null || calendarViewBase.mIsShowToday;
        float baseline = itemHeight / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        for (int i = 0; i < dates.size(); i++) {
            CalendarSelectViewHelper.CalendarModel cell = dates.get(i);
            if (cell == null || !cell.isWithinCurrentMonth()) {
                continue;
            }
            Calendar day = cell.getCalendar();
            float centerX = itemWidth * i + itemWidth / 2f;
            boolean selected = isSelected(day);
            if (selected) {
                bgPaint.setColor(theme.getSelectedBgColor());
                canvas.drawCircle(centerX, itemHeight / 2f, Math.min(itemWidth, itemHeight) / 2f - 2, bgPaint);
            }
            boolean isToday = CalendarUtils.calendarsIsSameDay(day, today);
            String text = isToday && showToday ? "今天" : String.valueOf(day.get(Calendar.DAY_OF_MONTH));
            int color;
            if (selected) {
                color = theme.getSelectedTextColor();
            } else if (!isDayEnabled(day)) {
                color = theme.getDisableColor();
            } else if (isToday) {
                color = theme.getTodayColor();
            } else if (i == 0 || i == CalendarViewBase.DAYS_PER_WEEK - 1) {
                color = theme.getWeekendColor();
            } else {
                color = theme.getDayColor();
            }
            textPaint.setColor(color);
            canvas.drawText(text, centerX, baseline, textPaint);
        }
    }
}
