/*
 * A LinearLayout that shows scrolling wheels for choosing a date, a time, or a combined day and
 * time, and reports the chosen moment as epoch milliseconds. Setters only store bounds, the start
 * date, the minute step and the mode until show() runs init, which fills unset values in
 * configDefault and then inflates the layout for the mode and fills each wheel's adapter. After
 * that, each setter rebuilds the wheels: setType inflates a new layout, and the others refill the
 * existing wheels. Every wheel selection runs the same two steps. adjustDatePickerTime clamps the
 * selection read by getSelectDate into the bounds and moves the wheels, and notifyListener then
 * posts the resulting millis to the listener.
 */
package ctrip.business.crn.views.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.proguard.annotations.DoNotStrip;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.android.basebusiness.ui.wheel.WheelAdapter;
import ctrip.android.basebusiness.ui.wheel.WheelPickerView;
import ctrip.android.reactnative.R;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DateTimePicker extends LinearLayout {
    /**
     * Every method first passes its call to PatchProxy.proxy with this field. When the returned
     * result reports the call as supported, the method returns that result and skips its own body,
     * so each guard below only decides whether the normal code runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The six wheel fields are null unless the current layout contains that wheel.
     * setupViews(true) resets all of them before inflating. getSelectDate and adjustDatePickerTime
     * test each one for null, so which fields are set decides which calendar fields the selection
     * overrides.
     */
    private WheelPickerView yearWheel;
    private WheelPickerView monthWheel;
    private WheelPickerView dayWheel;
    private WheelPickerView dateWeekWheel;
    private WheelPickerView hourWheel;
    private WheelPickerView minuteWheel;
    private OnDateChangeListener onDateChangeListener;
    /**
     * Used by show() and setupViews to pick the layout. Changing it after show() requires a new
     * inflate, so only setType may change it.
     */
    private Type type = Type.DATE_TIME;
    /**
     * -1 marks an unset bound. setCurrentDate and adjustDatePickerTime skip clamping against a
     * bound that is still -1, and configDefault replaces -1 when show() runs.
     */
    private long minDate = -1L;
    private long maxDate = -1L;
    /**
     * The base moment for getSelectDate. Fields that no wheel covers, such as seconds, or the
     * whole date in TIME mode, keep this value's parts.
     */
    private long currentDate = -1L;
    /**
     * The minute wheel shows 0, interval, 2×interval and so on, and getSelectDate turns an index
     * back into minutes as index × interval. A value of zero or below is replaced by 10 whenever
     * the minute wheel is set up or adjusted.
     */
    private int minuteInterval = 10;
    private boolean displayPast = false;
    /**
     * Becomes true in show(). Until then, setters only store values and build no views.
     */
    private boolean hasShowed;
    /**
     * Only affects the DATE_TIME day labels, which gain a year prefix when this is set and the
     * range spans more than one year.
     */
    private boolean data_time_showYearText = false;

    /**
     * Must be called before any wheel exists. It builds the views for the stored type, including
     * any values set earlier, and from then on makes setters rebuild the wheels.
     */
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10513, new Class[0]).isSupported) {
            return;
        }
        init(this.type);
        this.hasShowed = true;
    }

    /**
     * DATE uses year, month and day wheels. TIME uses hour and minute wheels. DATE_TIME uses one
     * wheel listing each day with its weekday, plus hour and minute wheels.
     */
    public enum Type {
        DATE,
        TIME,
        DATE_TIME;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * Receives the value of getSelectDate, posted to this view's queue after each wheel selection.
     */
    public interface OnDateChangeListener {
        void onDateChange(long dateTime);
    }

    /**
     * Neither constructor builds wheels; the view stays empty until show().
     */
    public DateTimePicker(Context context) {
        super(context);
    }

    public DateTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Rebuilds the chosen moment by starting from currentDate and overwriting the fields of each
     * wheel that exists. The DATE_TIME day wheel contributes year, month and day through its tag.
     * The year, month and day wheels contribute one field each. The hour and minute wheels
     * contribute only when both exist.
     */
    public long getSelectDate() {
        int hour;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10525, new Class[0]);
        if (result.isSupported) {
            return (Long) result.result;
        }
        // Starting from currentDate keeps seconds and milliseconds, and in TIME mode the whole
        // date, from the last value set.
        final Calendar date = Calendar.getInstance();
        date.setTimeInMillis(this.currentDate);
        if (this.dateWeekWheel != null) {
            // The tag is a Calendar set by setupDateTimeViews, by the day listener, or by
            // adjustDatePickerTime. Only its year, month and day are copied, so the time still
            // comes from the hour and minute wheels.
            Calendar selectCalendar = (Calendar) this.dateWeekWheel.getTag();
            date.set(selectCalendar.get(Calendar.YEAR), selectCalendar.get(Calendar.MONTH), selectCalendar.get(Calendar.DAY_OF_MONTH));
        }
        if (this.yearWheel != null) {
            // Year items are decimal strings such as "2024", so the current item is parsed back to
            // a number.
            date.set(Calendar.YEAR, Integer.parseInt((String) this.yearWheel.getAdapter().getItem(this.yearWheel.getCurrentItem())));
        }
        if (this.monthWheel != null) {
            // Month items are listed from "1" to "12" in order, so index 0 is January and matches
            // Calendar.MONTH directly.
            date.set(Calendar.MONTH, this.monthWheel.getCurrentItem());
        }
        if (this.dayWheel != null) {
            // The day list starts at "1", so index 0 is the first of the month.
            date.set(Calendar.DAY_OF_MONTH, this.dayWheel.getCurrentItem() + 1);
        }
        if (this.hourWheel != null && this.minuteWheel != null) {
            // the hour wheel lists 1..23 followed by 00
            if (this.hourWheel.getCurrentItem() + 1 != 24) {
                hour = this.hourWheel.getCurrentItem() + 1;
            } else {
                hour = 0;
            }
            date.set(Calendar.HOUR_OF_DAY, hour);
            // For example, index 3 with an interval of 15 gives minute 45.
            date.set(Calendar.MINUTE, this.minuteWheel.getCurrentItem() * this.minuteInterval);
        }
        return date.getTimeInMillis();
    }

    /**
     * Stores the mode, then fills defaults before building the views, because the setup methods
     * read minDate, maxDate and currentDate directly.
     */
    private void init(Type type) {
        if (PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 10506, new Class[]{Type.class}).isSupported) {
            return;
        }
        this.type = type;
        configDefault();
        setupViews(true);
    }

    /**
     * Replaces only the exact -1 sentinel; any other value, including other negatives, is kept.
     */
    private void configDefault() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10515, new Class[0]).isSupported) {
            return;
        }
        if (this.minDate == -1L) {
            Calendar calendar = Calendar.getInstance();
            // The default minimum is the current moment moved to the year 1900, keeping today's
            // month, day and time. The default maximum works the same way with the year 2050.
            calendar.set(Calendar.YEAR, 1900);
            this.minDate = calendar.getTimeInMillis();
        }
        if (this.maxDate == -1L) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, 2050);
            this.maxDate = calendar.getTimeInMillis();
        }
        if (this.currentDate == -1L) {
            this.currentDate = System.currentTimeMillis();
        }
    }

    /**
     * Fills the DATE_TIME day wheel with one entry per day from the minimum's day to the maximum's
     * day, selects the entry for currentDate, and then rebuilds the hour and minute wheels from
     * currentDate.
     */
    private void setupDateTimeViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10521, new Class[0]).isSupported) {
            return;
        }
        List<DateItmeBean> dateStringList = new ArrayList<>();
        Calendar maxDateCalendar = Calendar.getInstance();
        maxDateCalendar.setTimeInMillis(this.maxDate);
        Calendar minDateCalanedar = Calendar.getInstance();
        minDateCalanedar.setTimeInMillis(this.minDate);
        final Calendar min = Calendar.getInstance();
        final Calendar max = Calendar.getInstance();
        // Both ends are set to 00:00 of their day. With the five-argument set, seconds and
        // milliseconds still come from the moment getInstance ran.
        min.set(minDateCalanedar.get(Calendar.YEAR), minDateCalanedar.get(Calendar.MONTH), minDateCalanedar.get(Calendar.DAY_OF_MONTH), 0, 0);
        max.set(maxDateCalendar.get(Calendar.YEAR), maxDateCalendar.get(Calendar.MONTH), maxDateCalendar.get(Calendar.DAY_OF_MONTH), 0, 0);
        Calendar curDateCalendar = Calendar.getInstance();
        curDateCalendar.setTimeInMillis(this.currentDate);
        String pattern = "M月d日 E";
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.CHINA);
        // The year is added to labels only when asked for and when the range covers more than one
        // calendar year; otherwise labels look like month, day and short weekday.
        if (this.data_time_showYearText && min.get(Calendar.YEAR) != max.get(Calendar.YEAR)) {
            pattern = "y年M月d日 E";
            dateFormat = new SimpleDateFormat(pattern, Locale.CHINA);
        }
        try {
            // Steps in fixed 86,400,000 ms days, and both ends are included. With the default
            // range of 1900 to 2050, this builds about 55,000 entries.
            for (long dayTime = min.getTimeInMillis(); dayTime <= max.getTimeInMillis(); dayTime += 86400000) {
                Date dayDate = new Date(dayTime);
                DateItmeBean dateItmeBean = new DateItmeBean();
                // Despite its name, mDateTime holds the calendar year here. indexOf uses it to
                // tell apart equal labels from different years.
                dateItmeBean.mDateTime = dayDate.getYear() + 1900;
                // In the Chinese locale, pattern E yields weekday names starting with 星期, and the
                // code shortens that prefix to 周.
                dateItmeBean.mShowItem = dateFormat.format(dayDate).replace("星期", "周");
                dateStringList.add(dateItmeBean);
            }
        } catch (Throwable th) {
        }
        final DateBeanAdapter dateBeanAdapterWeek = new DateBeanAdapter(dateStringList);
        this.dateWeekWheel.setAdapter(dateBeanAdapterWeek);
        Date currentDateTime = new Date(this.currentDate);
        DateItmeBean currentDateBean = new DateItmeBean();
        currentDateBean.mDateTime = currentDateTime.getYear() + 1900;
        currentDateBean.mShowItem = dateFormat.format(currentDateTime).replace("星期", "周");
        // The lookup bean is built the same way as the list entries, so a currentDate inside the
        // range matches its day. A date outside the range makes DateBeanAdapter.indexOf return 0,
        // which selects the first day.
        final int currentItem = dateBeanAdapterWeek.indexOf(currentDateBean);
        this.dateWeekWheel.setCurrentItem(currentItem);
        this.dateWeekWheel.setOnItemSelectedListener(new WheelPickerView.OnItemSelectedListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Turns the position back into a date by adding whole days to the range's first
            // midnight. It stores that date as the tag that getSelectDate reads, then clamps and
            // notifies.
            @Override // ctrip.android.basebusiness.ui.wheel.WheelPickerView.OnItemSelectedListener
            public void onItemSelected(WheelPickerView picker, int position) {
                if (PatchProxy.proxy(new Object[]{picker, new Integer(position)}, this, changeQuickRedirect, false, 10549, new Class[]{WheelPickerView.class, Integer.TYPE}).isSupported) {
                    return;
                }
                Calendar selectCalendar = Calendar.getInstance();
                // For example, position 2 with a minimum of 1 March at 00:00 gives 3 March at
                // 00:00. The cast to long keeps the product from overflowing int for large
                // positions.
                selectCalendar.setTimeInMillis(min.getTimeInMillis() + (((long) position) * 86400000));
                DateTimePicker.this.dateWeekWheel.setTag(selectCalendar);
                DateTimePicker.this.adjustDatePickerTime();
                DateTimePicker.this.notifyListener();
            }
        });
        // Selects the same index again 100 ms later through the view's queue, in addition to the
        // immediate setCurrentItem above.
        this.dateWeekWheel.postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // java.lang.Runnable
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10550, new Class[0]).isSupported) {
                    return;
                }
                DateTimePicker.this.dateWeekWheel.setCurrentItem(currentItem);
            }
        }, 100);
        // Until the user moves the day wheel, getSelectDate takes the date from currentDate
        // through this tag.
        this.dateWeekWheel.setTag(curDateCalendar);
        this.dateWeekWheel.setWrapSelectorWheel(false);
        // The hour and minute wheels get fresh adapters and listeners each time the day wheel is
        // set up. This is how a changed minuteInterval reaches the minute wheel.
        updateHourWheel(curDateCalendar);
        updateMinitueWheel(curDateCalendar);
    }

    /**
     * Fills the year, month and day wheels from currentDate and wires their listeners. The day
     * list always has the length of the selected month, and any change clamps and notifies.
     */
    private void setupDateViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10519, new Class[0]).isSupported) {
            return;
        }
        Calendar maxDateCalendar = Calendar.getInstance();
        maxDateCalendar.setTimeInMillis(this.maxDate);
        Calendar minDateCalanedar = Calendar.getInstance();
        minDateCalanedar.setTimeInMillis(this.minDate);
        Calendar curDateCalendar = Calendar.getInstance();
        curDateCalendar.setTimeInMillis(this.currentDate);
        int minYear = minDateCalanedar.get(Calendar.YEAR);
        // Together with the max check below, this makes the year list always cover at least 1970
        // through 2050. A minimum year from 1 to 1969 extends the list downward, and a maximum
        // year above 2050 extends it upward. For example, a minimum in 2020 still starts the list
        // at 1970.
        if (minYear <= 0 || minYear >= 1970) {
            minYear = 1970;
        }
        int maxYear = maxDateCalendar.get(Calendar.YEAR);
        if (maxYear <= 0 || maxYear <= 2050) {
            maxYear = 2050;
        }
        List<String> yearData = new ArrayList<>();
        int i = minYear;
        while (i <= maxYear) {
            yearData.add(i + "");
            i++;
        }
        final DateAdapter dateAdapterYear = new DateAdapter(yearData);
        this.yearWheel.setAdapter(dateAdapterYear);
        // List.indexOf gives -1 when currentDate's year is not in the list.
        this.yearWheel.setCurrentItem(dateAdapterYear.indexOf(curDateCalendar.get(Calendar.YEAR) + ""));
        this.yearWheel.setOnItemSelectedListener(new WheelPickerView.OnItemSelectedListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // A new year can change February's length. The listener recomputes the day count for
            // the selected year and month and swaps the day adapter when it differs.
            @Override // ctrip.android.basebusiness.ui.wheel.WheelPickerView.OnItemSelectedListener
            public void onItemSelected(WheelPickerView picker, int position) {
                if (PatchProxy.proxy(new Object[]{picker, new Integer(position)}, this, changeQuickRedirect, false, 10546, new Class[]{WheelPickerView.class, Integer.TYPE}).isSupported) {
                    return;
                }
                Calendar selectCalendar = Calendar.getInstance();
                // Day 1 is set before the month so that, when today is the 31st, choosing February
                // does not roll into March and return March's 31 days.
                selectCalendar.set(Calendar.DAY_OF_MONTH, 1);
                selectCalendar.set(Calendar.YEAR, Integer.parseInt(dateAdapterYear.getStringItem(DateTimePicker.this.yearWheel.getCurrentItem())));
                selectCalendar.set(Calendar.MONTH, DateTimePicker.this.monthWheel.getCurrentItem());
                // 5 is Calendar.DAY_OF_MONTH. For example, February 2024 gives 29, so a 31-item
                // day list is replaced by items "1" to "29".
                int daysOfMonth = selectCalendar.getActualMaximum(5);
                // The adapter is replaced only when the length changes, so a move between two
                // 31-day months keeps the existing day adapter.
                if (daysOfMonth != DateTimePicker.this.dayWheel.getAdapter().getItemsCount()) {
                    DateTimePicker.this.dayWheel.setAdapter(new DateAdapter(DateTimePicker.this.getDays(daysOfMonth)));
                }
                DateTimePicker.this.adjustDatePickerTime();
                DateTimePicker.this.notifyListener();
            }
        });
        // The first day list uses currentDate's month length, and index day − 1 selects its day.
        this.dayWheel.setAdapter(new DateAdapter(getDays(curDateCalendar.getActualMaximum(5))));
        this.dayWheel.setCurrentItem(curDateCalendar.get(Calendar.DAY_OF_MONTH) - 1);
        this.dayWheel.setOnItemSelectedListener(new WheelPickerView.OnItemSelectedListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // ctrip.android.basebusiness.ui.wheel.WheelPickerView.OnItemSelectedListener
            public void onItemSelected(WheelPickerView picker, int position) {
                if (PatchProxy.proxy(new Object[]{picker, new Integer(position)}, this, changeQuickRedirect, false, 10547, new Class[]{WheelPickerView.class, Integer.TYPE}).isSupported) {
                    return;
                }
                DateTimePicker.this.adjustDatePickerTime();
                DateTimePicker.this.notifyListener();
            }
        });
        this.monthWheel.setAdapter(new DateAdapter(getMonths()));
        this.monthWheel.setCurrentItem(curDateCalendar.get(Calendar.MONTH));
        // Same day-count refresh as the year listener, except that the month comes from the
        // reported position instead of the wheel's current item.
        this.monthWheel.setOnItemSelectedListener(new WheelPickerView.OnItemSelectedListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // ctrip.android.basebusiness.ui.wheel.WheelPickerView.OnItemSelectedListener
            public void onItemSelected(WheelPickerView picker, int position) {
                if (PatchProxy.proxy(new Object[]{picker, new Integer(position)}, this, changeQuickRedirect, false, 10548, new Class[]{WheelPickerView.class, Integer.TYPE}).isSupported) {
                    return;
                }
                Calendar selectCalendar = Calendar.getInstance();
                selectCalendar.set(Calendar.DAY_OF_MONTH, 1);
                selectCalendar.set(Calendar.YEAR, Integer.parseInt(dateAdapterYear.getStringItem(DateTimePicker.this.yearWheel.getCurrentItem())));
                selectCalendar.set(Calendar.MONTH, position);
                int daysOfMonth = selectCalendar.getActualMaximum(5);
                if (daysOfMonth != DateTimePicker.this.dayWheel.getAdapter().getItemsCount()) {
                    DateTimePicker.this.dayWheel.setAdapter(new DateAdapter(DateTimePicker.this.getDays(daysOfMonth)));
                }
                DateTimePicker.this.adjustDatePickerTime();
                DateTimePicker.this.notifyListener();
            }
        });
    }

    /**
     * Fills the TIME mode hour and minute wheels from currentDate. updateHourWheel and
     * updateMinitueWheel repeat these same steps for DATE_TIME.
     */
    private void setupTimeViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10517, new Class[0]).isSupported) {
            return;
        }
        Calendar curDateCalendar = Calendar.getInstance();
        curDateCalendar.setTimeInMillis(this.currentDate);
        this.hourWheel.setAdapter(new DateAdapter(getHours()));
        int hour = curDateCalendar.get(Calendar.HOUR_OF_DAY);
        // The hour list runs "1" to "23", then "00". Hour h maps to index h − 1, and midnight maps
        // to the last index: 24 − 1 = 23. For example, 15:00 maps to index 14.
        this.hourWheel.setCurrentItem((hour == 0 ? this.hourWheel.getAdapter().getItemsCount() : hour) - 1);
        this.hourWheel.setOnItemSelectedListener(new WheelPickerView.OnItemSelectedListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // ctrip.android.basebusiness.ui.wheel.WheelPickerView.OnItemSelectedListener
            public void onItemSelected(WheelPickerView picker, int position) {
                if (PatchProxy.proxy(new Object[]{picker, new Integer(position)}, this, changeQuickRedirect, false, 10531, new Class[]{WheelPickerView.class, Integer.TYPE}).isSupported) {
                    return;
                }
                DateTimePicker.this.adjustDatePickerTime();
                DateTimePicker.this.notifyListener();
            }
        });
        // getMinutes applies its own fallback of 10 for a non-positive interval, and the field is
        // corrected to the same 10 just below, so the list and the index math agree.
        this.minuteWheel.setAdapter(new DateAdapter(getMinutes(this.minuteInterval)));
        int minute = curDateCalendar.get(Calendar.MINUTE);
        if (this.minuteInterval <= 0) {
            this.minuteInterval = 10;
        }
        // Integer division rounds down to the nearest step: minute 47 with interval 10 selects
        // index 4, "40". The selection is not rounded up.
        this.minuteWheel.setCurrentItem(minute / this.minuteInterval);
        this.minuteWheel.setOnItemSelectedListener(new WheelPickerView.OnItemSelectedListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // ctrip.android.basebusiness.ui.wheel.WheelPickerView.OnItemSelectedListener
            public void onItemSelected(WheelPickerView picker, int position) {
                if (PatchProxy.proxy(new Object[]{picker, new Integer(position)}, this, changeQuickRedirect, false, 10542, new Class[]{WheelPickerView.class, Integer.TYPE}).isSupported) {
                    return;
                }
                DateTimePicker.this.adjustDatePickerTime();
                DateTimePicker.this.notifyListener();
            }
        });
    }

    /**
     * With reinflate true, removes the old children and inflates the layout for the current type,
     * which also fills the wheels. With false, it refills the existing wheels only, so it assumes
     * they match the current type.
     */
    private void setupViews(boolean reinflate) {
        if (PatchProxy.proxy(new Object[]{new Byte(reinflate ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 10514, new Class[]{Boolean.TYPE}).isSupported) {
            return;
        }
        if (reinflate) {
            removeAllViews();
            // Clearing every reference stops wheels from a previous mode from taking part in
            // getSelectDate or adjustDatePickerTime.
            this.yearWheel = this.monthWheel = this.dayWheel = this.dateWeekWheel = this.hourWheel = this.minuteWheel = null;
        }
        switch (this.type) {
            case DATE_TIME:
                if (reinflate) {
                    // View.inflate with this as the root attaches the layout and returns this
                    // view, so the wheel lookups search the new children.
                    configDateTimeView(View.inflate(getContext(), R.layout.rn_date_time_picker_date_time, this));
                } else {
                    setupDateTimeViews();
                }
                break;
            case DATE:
                if (reinflate) {
                    configDateView(View.inflate(getContext(), R.layout.rn_date_time_picker_date, this));
                } else {
                    setupDateViews();
                }
                break;
            case TIME:
                if (reinflate) {
                    configTimeView(View.inflate(getContext(), R.layout.rn_date_time_picker_time, this));
                } else {
                    setupTimeViews();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Each config method binds the wheel fields to the ids in the inflated layout, then fills them
     * through the matching setup method.
     */
    private void configDateView(View root) {
        if (PatchProxy.proxy(new Object[]{root}, this, changeQuickRedirect, false, 10518, new Class[]{View.class}).isSupported) {
            return;
        }
        this.yearWheel = (WheelPickerView) root.findViewById(R.id.year);
        this.monthWheel = (WheelPickerView) root.findViewById(R.id.month);
        this.dayWheel = (WheelPickerView) root.findViewById(R.id.day);
        setupDateViews();
    }

    private void configTimeView(View root) {
        if (PatchProxy.proxy(new Object[]{root}, this, changeQuickRedirect, false, 10516, new Class[]{View.class}).isSupported) {
            return;
        }
        this.hourWheel = (WheelPickerView) root.findViewById(R.id.hour);
        this.minuteWheel = (WheelPickerView) root.findViewById(R.id.minute);
        setupTimeViews();
    }

    private void configDateTimeView(View root) {
        if (PatchProxy.proxy(new Object[]{root}, this, changeQuickRedirect, false, 10520, new Class[]{View.class}).isSupported) {
            return;
        }
        this.dateWeekWheel = (WheelPickerView) root.findViewById(R.id.date_week);
        this.hourWheel = (WheelPickerView) root.findViewById(R.id.hour);
        this.minuteWheel = (WheelPickerView) root.findViewById(R.id.minute);
        setupDateTimeViews();
    }

    /**
     * Returns "1" up to maxDay. Index i is day i + 1, which setupDateViews and getSelectDate rely
     * on.
     */
    private List<String> getDays(int maxDay) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(maxDay)}, this, changeQuickRedirect, false, 10526, new Class[]{Integer.TYPE});
        if (result.isSupported) {
            return (List) result.result;
        }
        List<String> days = new ArrayList<>();
        for (int i = 1; i <= maxDay; i++) {
            days.add(i + "");
        }
        return days;
    }

    /**
     * Returns "1" to "12", so each index equals the zero-based Calendar month.
     */
    private List<String> getMonths() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10527, new Class[0]);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<String> months = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            months.add(i + "");
        }
        return months;
    }

    /**
     * Returns 24 items with midnight last: "1" … "23", "00". Every hour index conversion in this
     * class depends on that order.
     */
    private List<String> getHours() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10528, new Class[0]);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<String> hours = new ArrayList<>();
        for (int i = 1; i < 24; i++) {
            hours.add(i + "");
        }
        hours.add("00");
        return hours;
    }

    private List<String> getMinutes(int interval) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(interval)}, this, changeQuickRedirect, false, 10529, new Class[]{Integer.TYPE});
        if (result.isSupported) {
            return (List) result.result;
        }
        // a non-positive step would never reach the end of the hour
        int step = interval <= 0 ? 10 : interval;
        List<String> minutes = new ArrayList<>();
        // Every step from 0 to 59 is listed, and values below 10 are zero-padded. Interval 15
        // gives "00", "15", "30", "45", and interval 7 gives nine items ending at "56".
        for (int i = 0; i <= 59; i += step) {
            if (i < 10) {
                minutes.add("0" + i);
            } else {
                minutes.add(i + "");
            }
        }
        return minutes;
    }

    /**
     * Stores the base moment, clamped into any bounds already set, and refills the wheels if they
     * are shown. Clamping uses the bounds as they are now; later calls to setMinDate or setMaxDate
     * do not move the stored value.
     */
    public DateTimePicker setCurrentDate(long currentDate) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(currentDate)}, this, changeQuickRedirect, false, 10509, new Class[]{Long.TYPE});
        if (result.isSupported) {
            return (DateTimePicker) result.result;
        }
        long oldCurrentDate = this.currentDate;
        // An unchanged positive value returns early, while a repeated value that is zero or below
        // still goes through the clamp and a rebuild.
        if (currentDate == oldCurrentDate && oldCurrentDate > 0) {
            return this;
        }
        long min = this.minDate;
        // For example, with minDate 1000, setting 500 stores 1000. With maxDate unset (-1), any
        // value at or above the minimum is kept as given.
        if (min != -1L && currentDate < min) {
            this.currentDate = min;
        } else {
            long max = this.maxDate;
            if (max == -1L || currentDate <= max) {
                this.currentDate = currentDate;
            } else {
                this.currentDate = max;
            }
        }
        if (this.hasShowed) {
            setupViews(false);
        }
        return this;
    }

    /**
     * A different type needs different wheels, so after show() this triggers a full reinflate
     * instead of a refill.
     */
    public DateTimePicker setType(Type type) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 10512, new Class[]{Type.class});
        if (result.isSupported) {
            return (DateTimePicker) result.result;
        } else if (this.type == type) {
            return this;
        } else {
            this.type = type;
            if (this.hasShowed) {
                setupViews(true);
            }
            return this;
        }
    }

    public DateTimePicker enableDisplayPast(boolean isEnabled) {
        return this;
    }

    /**
     * Only setupDateTimeViews and adjustDatePickerTime read this flag, so in DATE and TIME modes
     * the refill changes nothing visible.
     */
    public DateTimePicker setData_time_showYearText(boolean data_time_showYearText) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(data_time_showYearText ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 10511, new Class[]{Boolean.TYPE});
        if (result.isSupported) {
            return (DateTimePicker) result.result;
        } else if (this.data_time_showYearText == data_time_showYearText) {
            return this;
        } else {
            this.data_time_showYearText = data_time_showYearText;
            if (this.hasShowed) {
                setupViews(false);
            }
            return this;
        }
    }

    public boolean isData_time_showYearText() {
        return this.data_time_showYearText;
    }

    /**
     * The value is stored as given, even when it is zero or negative. The setup paths then
     * substitute 10 when they build or adjust the minute wheel.
     */
    public DateTimePicker setMinuteInterval(int interval) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(interval)}, this, changeQuickRedirect, false, 10510, new Class[]{Integer.TYPE});
        if (result.isSupported) {
            return (DateTimePicker) result.result;
        } else if (this.minuteInterval == interval) {
            return this;
        } else {
            this.minuteInterval = interval;
            if (this.hasShowed) {
                setupViews(false);
            }
            return this;
        }
    }

    /**
     * An unchanged positive value returns early. The new bound is not applied to currentDate here;
     * it takes effect on the next refill and on the next wheel selection through
     * adjustDatePickerTime.
     */
    public DateTimePicker setMinDate(long minDate) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(minDate)}, this, changeQuickRedirect, false, 10508, new Class[]{Long.TYPE});
        if (result.isSupported) {
            return (DateTimePicker) result.result;
        } else if (this.minDate == minDate && minDate > 0) {
            return this;
        } else {
            this.minDate = minDate;
            if (this.hasShowed) {
                setupViews(false);
            }
            return this;
        }
    }

    /**
     * Mirrors setMinDate for the upper bound.
     */
    public DateTimePicker setMaxDate(long maxDate) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(maxDate)}, this, changeQuickRedirect, false, 10507, new Class[]{Long.TYPE});
        if (result.isSupported) {
            return (DateTimePicker) result.result;
        } else if (this.maxDate == maxDate && maxDate > 0) {
            return this;
        } else {
            this.maxDate = maxDate;
            if (this.hasShowed) {
                setupViews(false);
            }
            return this;
        }
    }

    /**
     * Only notifyListener reads this field, and it does so when its posted task runs, so the
     * listener in place at that moment is the one called.
     */
    public DateTimePicker setOnDateChangeListener(OnDateChangeListener onDateChangeListener) {
        this.onDateChangeListener = onDateChangeListener;
        return this;
    }

    public boolean isHasShowed() {
        return this.hasShowed;
    }

    /**
     * Used by the DATE_TIME setup to rebuild the hour wheel with a fresh adapter, select the
     * calendar's hour with the same midnight-last mapping as setupTimeViews, and wire the
     * clamp-and-notify listener.
     */
    private void updateHourWheel(Calendar selectCalendar) {
        if (PatchProxy.proxy(new Object[]{selectCalendar}, this, changeQuickRedirect, false, 10522, new Class[]{Calendar.class}).isSupported || selectCalendar == null || this.hourWheel == null) {
            return;
        }
        this.hourWheel.setAdapter(new DateAdapter(getHours()));
        int hour = selectCalendar.get(Calendar.HOUR_OF_DAY);
        this.hourWheel.setCurrentItem((hour == 0 ? this.hourWheel.getAdapter().getItemsCount() : hour) - 1);
        this.hourWheel.setOnItemSelectedListener(new WheelPickerView.OnItemSelectedListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // ctrip.android.basebusiness.ui.wheel.WheelPickerView.OnItemSelectedListener
            public void onItemSelected(WheelPickerView picker, int position) {
                if (PatchProxy.proxy(new Object[]{picker, new Integer(position)}, this, changeQuickRedirect, false, 10551, new Class[]{WheelPickerView.class, Integer.TYPE}).isSupported) {
                    return;
                }
                DateTimePicker.this.adjustDatePickerTime();
                DateTimePicker.this.notifyListener();
            }
        });
    }

    /**
     * Minute counterpart of updateHourWheel, with the same fallback to an interval of 10 and the
     * same rounding down.
     */
    private void updateMinitueWheel(Calendar selectCalendar) {
        if (PatchProxy.proxy(new Object[]{selectCalendar}, this, changeQuickRedirect, false, 10523, new Class[]{Calendar.class}).isSupported || selectCalendar == null) {
            return;
        }
        this.minuteWheel.setAdapter(new DateAdapter(getMinutes(this.minuteInterval)));
        int minute = selectCalendar.get(Calendar.MINUTE);
        if (this.minuteInterval <= 0) {
            this.minuteInterval = 10;
        }
        this.minuteWheel.setCurrentItem(minute / this.minuteInterval);
        this.minuteWheel.setOnItemSelectedListener(new WheelPickerView.OnItemSelectedListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // ctrip.android.basebusiness.ui.wheel.WheelPickerView.OnItemSelectedListener
            public void onItemSelected(WheelPickerView picker, int position) {
                if (PatchProxy.proxy(new Object[]{picker, new Integer(position)}, this, changeQuickRedirect, false, 10552, new Class[]{WheelPickerView.class, Integer.TYPE}).isSupported) {
                    return;
                }
                DateTimePicker.this.adjustDatePickerTime();
                DateTimePicker.this.notifyListener();
            }
        });
    }

    /**
     * Adapter for the string wheels: years, months, days, hours and minutes. Items are the list's
     * strings, and lookups use String equality.
     */
    public static class DateAdapter implements WheelAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;
        List<String> data = new ArrayList<>();

        public DateAdapter(List<String> data) {
            this.data = data;
        }

        @Override // ctrip.android.basebusiness.ui.wheel.WheelAdapter
        public int getItemsCount() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10553, new Class[0]);
            if (result.isSupported) {
                return (Integer) result.result;
            }
            return this.data.size();
        }

        public String getStringItem(int index) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 10554, new Class[]{Integer.TYPE});
            if (result.isSupported) {
                return (String) result.result;
            }
            try {
                // An index outside the list yields "" instead of an exception.
                return this.data.get(index);
            } catch (IndexOutOfBoundsException e) {
                return "";
            }
        }

        @Override // ctrip.android.basebusiness.ui.wheel.WheelAdapter
        public Object getItem(int index) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 10556, new Class[]{Integer.TYPE});
            if (result.isSupported) {
                return result.result;
            }
            return getStringItem(index);
        }

        @Override // ctrip.android.basebusiness.ui.wheel.WheelAdapter
        public int indexOf(Object o) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 10555, new Class[]{Object.class});
            if (result.isSupported) {
                return (Integer) result.result;
            }
            // Returns -1 when the string is absent, for example a year outside the year list.
            return this.data.indexOf(o);
        }
    }

    @DoNotStrip
    public static class DateItmeBean implements Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Holds a year such as 2024, not milliseconds, in every place this class fills it.
         */
        public long mDateTime;
        public String mShowItem;

        @DoNotStrip
        public String getPickerViewText() {
            return this.mShowItem;
        }
    }

    /**
     * Adapter for the DATE_TIME day wheel. Its indexOf matches on the label and the year together.
     */
    public static class DateBeanAdapter implements WheelAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;
        List<DateItmeBean> data = new ArrayList<>();

        public DateBeanAdapter(List<DateItmeBean> data) {
            this.data = data;
        }

        @Override // ctrip.android.basebusiness.ui.wheel.WheelAdapter
        public int getItemsCount() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10557, new Class[0]);
            if (result.isSupported) {
                return (Integer) result.result;
            }
            return this.data.size();
        }

        public DateItmeBean getDateItem(int index) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 10558, new Class[]{Integer.TYPE});
            if (result.isSupported) {
                return (DateItmeBean) result.result;
            }
            try {
                return this.data.get(index);
            } catch (IndexOutOfBoundsException e) {
                // An index outside the list gives null.
                return null;
            }
        }

        @Override // ctrip.android.basebusiness.ui.wheel.WheelAdapter
        public Object getItem(int index) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 10560, new Class[]{Integer.TYPE});
            if (result.isSupported) {
                return result.result;
            }
            return getDateItem(index);
        }

        @Override // ctrip.android.basebusiness.ui.wheel.WheelAdapter
        public int indexOf(Object o) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 10559, new Class[]{Object.class});
            if (result.isSupported) {
                return (Integer) result.result;
            }
            // Labels without a year repeat whenever the same date falls on the same weekday in
            // another year. Comparing the year as well picks the entry from the right year.
            if (o instanceof DateItmeBean) {
                DateItmeBean targetItem = (DateItmeBean) o;
                // A bean with no label or a year of zero or below skips the search.
                if (!(targetItem.mShowItem == null || targetItem.mDateTime <= 0)) {
                    try {
                        int i = 0;
                        while (true) {
                            if (i >= this.data.size()) {
                                break;
                            }
                            DateItmeBean temDateItem = this.data.get(i);
                            if (targetItem.mShowItem.equals(temDateItem.mShowItem) && targetItem.mDateTime == temDateItem.mDateTime) {
                                return i;
                            }
                            i++;
                        }
                    } catch (Throwable th) {
                    }
                }
            }
            // Any miss, and any argument that is not a bean, returns 0 instead of -1, so callers
            // select the first day instead of an invalid index.
            return 0;
        }
    }

    // clamps the selection into [minDate, maxDate] and moves the wheels accordingly
    private void adjustDatePickerTime() {
        // Reads the current selection through getSelectDate and, only when it leaves the bounds,
        // moves every existing wheel to the clamped moment. The clamped value is not stored in
        // currentDate; the wheels and the day wheel's tag carry it.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10524, new Class[0]).isSupported) {
            long currentTime = getSelectDate();
            boolean changed = false;
            long min = this.minDate;
            // A selection exactly equal to minDate or maxDate also counts as changed and resets
            // the wheels to that same moment. Each bound is skipped while it is still -1.
            if (min == -1L || currentTime > min) {
                long max = this.maxDate;
                if (max != -1L && currentTime >= max) {
                    currentTime = max;
                    changed = true;
                }
            } else {
                currentTime = min;
                changed = true;
            }
            if (changed) {
                Calendar currentDateCalendar = Calendar.getInstance();
                currentDateCalendar.setTimeInMillis(currentTime);
                WheelPickerView wheelPickerView = this.yearWheel;
                if (wheelPickerView != null && wheelPickerView.getAdapter() != null) {
                    // Year items are strings, so the lookup uses the year's decimal text.
                    final int yearIndex = this.yearWheel.getAdapter().indexOf(currentDateCalendar.get(Calendar.YEAR) + "");
                    this.yearWheel.setCurrentItem(yearIndex);
                    // Each wheel is set immediately and again after 100 and 200 ms through its own
                    // queue, always to the same index captured here.
                    this.yearWheel.postDelayed(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override // java.lang.Runnable
                        public void run() {
                            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10532, new Class[0]).isSupported) {
                                DateTimePicker.this.yearWheel.setCurrentItem(yearIndex);
                            }
                        }
                    }, 100);
                    this.yearWheel.postDelayed(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override // java.lang.Runnable
                        public void run() {
                            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10533, new Class[0]).isSupported) {
                                DateTimePicker.this.yearWheel.setCurrentItem(yearIndex);
                            }
                        }
                    }, 200);
                }
                if (this.monthWheel != null) {
                    final int monthIndex = currentDateCalendar.get(Calendar.MONTH);
                    this.monthWheel.setCurrentItem(monthIndex);
                    this.monthWheel.postDelayed(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override // java.lang.Runnable
                        public void run() {
                            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10534, new Class[0]).isSupported) {
                                DateTimePicker.this.monthWheel.setCurrentItem(monthIndex);
                            }
                        }
                    }, 100);
                    this.monthWheel.postDelayed(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override // java.lang.Runnable
                        public void run() {
                            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10535, new Class[0]).isSupported) {
                                DateTimePicker.this.monthWheel.setCurrentItem(monthIndex);
                            }
                        }
                    }, 200);
                }
                if (!(this.dateWeekWheel == null || this.dateWeekWheel.getAdapter() == null)) {
                    String pattern = "M月d日 E";
                    SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.CHINA);
                    // The clamped day's label gets a year prefix when that day's year differs from
                    // minDate's year. Because indexOf matches on the exact label, a mismatched
                    // label finds no entry and lands on index 0.
                    if (this.data_time_showYearText && currentDateCalendar.get(Calendar.YEAR) != new Date(this.minDate).getYear() + 1900) {
                        pattern = "y年M月d日 E";
                        dateFormat = new SimpleDateFormat(pattern, Locale.CHINA);
                    }
                    Date currentDateTime = new Date(currentTime);
                    DateItmeBean dateItmeBean = new DateItmeBean();
                    dateItmeBean.mDateTime = currentDateTime.getYear() + 1900;
                    dateItmeBean.mShowItem = dateFormat.format(currentDateTime).replace("星期", "周");
                    final int weekIndex = this.dateWeekWheel.getAdapter().indexOf(dateItmeBean);
                    this.dateWeekWheel.setCurrentItem(weekIndex);
                    // Setting the tag means getSelectDate returns the clamped day at once, even
                    // before any delayed reselection runs.
                    this.dateWeekWheel.setTag(currentDateCalendar);
                    this.dateWeekWheel.postDelayed(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override // java.lang.Runnable
                        public void run() {
                            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10536, new Class[0]).isSupported) {
                                DateTimePicker.this.dateWeekWheel.setCurrentItem(weekIndex);
                            }
                        }
                    }, 100);
                    this.dateWeekWheel.postDelayed(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override // java.lang.Runnable
                        public void run() {
                            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10537, new Class[0]).isSupported) {
                                DateTimePicker.this.dateWeekWheel.setCurrentItem(weekIndex);
                            }
                        }
                    }, 200);
                }
                if (this.dayWheel != null) {
                    // Day lists start at "1", so the clamped day d selects index d − 1.
                    final int dayIndex = currentDateCalendar.get(Calendar.DAY_OF_MONTH) - 1;
                    this.dayWheel.setCurrentItem(dayIndex);
                    this.dayWheel.postDelayed(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override // java.lang.Runnable
                        public void run() {
                            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10538, new Class[0]).isSupported) {
                                DateTimePicker.this.dayWheel.setCurrentItem(dayIndex);
                            }
                        }
                    }, 100);
                    this.dayWheel.postDelayed(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override // java.lang.Runnable
                        public void run() {
                            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10539, new Class[0]).isSupported) {
                                DateTimePicker.this.dayWheel.setCurrentItem(dayIndex);
                            }
                        }
                    }, 200);
                }
                if (this.hourWheel != null && this.hourWheel.getAdapter() != null) {
                    int hour = currentDateCalendar.get(Calendar.HOUR_OF_DAY);
                    // Same midnight-last mapping as elsewhere: a clamped hour of 0 selects index
                    // 23, "00".
                    final int hourIndex = (hour == 0 ? this.hourWheel.getAdapter().getItemsCount() : hour) - 1;
                    this.hourWheel.setCurrentItem(hourIndex);
                    this.hourWheel.postDelayed(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override // java.lang.Runnable
                        public void run() {
                            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10540, new Class[0]).isSupported) {
                                DateTimePicker.this.hourWheel.setCurrentItem(hourIndex);
                            }
                        }
                    }, 100);
                    this.hourWheel.postDelayed(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override // java.lang.Runnable
                        public void run() {
                            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10541, new Class[0]).isSupported) {
                                DateTimePicker.this.hourWheel.setCurrentItem(hourIndex);
                            }
                        }
                    }, 200);
                }
                if (this.minuteWheel != null) {
                    int minute = currentDateCalendar.get(Calendar.MINUTE);
                    if (this.minuteInterval <= 0) {
                        this.minuteInterval = 10;
                    }
                    // For example, a bound at 10:35 with interval 10 selects "30", so the shown
                    // minute can be earlier than the bound.
                    final int minuteIndex = minute / this.minuteInterval;
                    this.minuteWheel.setCurrentItem(minuteIndex);
                    this.minuteWheel.postDelayed(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override // java.lang.Runnable
                        public void run() {
                            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10543, new Class[0]).isSupported) {
                                DateTimePicker.this.minuteWheel.setCurrentItem(minuteIndex);
                            }
                        }
                    }, 100);
                    this.minuteWheel.postDelayed(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override // java.lang.Runnable
                        public void run() {
                            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10544, new Class[0]).isSupported) {
                                DateTimePicker.this.minuteWheel.setCurrentItem(minuteIndex);
                            }
                        }
                    }, 200);
                }
            }
        }
    }

    /**
     * Does nothing when no listener is set. Otherwise it defers the callback to this view's queue.
     */
    private void notifyListener() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10530, new Class[0]).isSupported && this.onDateChangeListener != null) {
            // getSelectDate is evaluated when the posted task runs, not when it is posted, so the
            // listener sees the wheel positions at that moment, after this selection callback has
            // returned.
            post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // java.lang.Runnable
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10545, new Class[0]).isSupported) {
                        DateTimePicker.this.onDateChangeListener.onDateChange(DateTimePicker.this.getSelectDate());
                    }
                }
            });
        }
    }
}
