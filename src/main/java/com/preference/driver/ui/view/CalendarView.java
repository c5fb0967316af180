/*
 * Displays a month calendar as horizontally paged grids, one page per month from minDate (or the
 * current month) to maxDate (or the current month), with per-day status flags loaded from a
 * calendar service. The host sets minDate and maxDate, then calls init with a CalendarCallback
 * that supplies cached month data and the reference date. init relies on the child views bound in
 * onFinishInflate. MonthPagerAdapter turns a page position into a year and month, builds a
 * MonthGridAdapter for that month, and fetches month data missing from dataSource, which is keyed
 * "yyyy-MM". Tapping a day records the selection, redraws that month and reports year, month and
 * day to the callback.
 */
package com.preference.driver.ui.view;

import android.content.Context;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.preference.driver.DriverApplication;
import com.preference.driver.R;
import com.preference.driver.data.response.CalendarBasicInfoResult;
import com.preference.driver.data.send.CalendarBasicInfoParam;
import com.preference.driver.http.NetworkTask;
import com.preference.driver.http.Request;
import com.preference.driver.http.RequestSender;
import com.preference.driver.http.ServiceMap;
import com.preference.driver.tools.DateUtils;
import com.vallalia.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarView extends FrameLayout implements View.OnClickListener {

    private Context context;
    private WrapContentViewPager viewPager;
    private ImageButton rightMonthButton;
    private TextView monthTitle;
    private ImageButton leftMonthButton;
    /**
     * Month data keyed "yyyy-MM" (month zero-padded), each value being that month's day entries.
     * It is filled from the callback and from service responses.
     */
    private Map<String, ArrayList> dataSource;
    private CalendarCallback callback;
    private MonthPagerAdapter pagerAdapter;
    /**
     * Read when init builds the pager adapter, so setMaxDate must be called before init.
     */
    private Date maxDate;
    /**
     * Read when init builds the pager adapter and by getCurrentPagerItem, so setMinDate must be
     * called before init.
     */
    private Date minDate;
    /**
     * Reference day for drawing: earlier days count as past, an equal day as today, later days as
     * future.
     */
    private Date currentDate;
    private DateBean selectedDateBean;
    /**
     * GridView per page position, kept after a page is destroyed so instantiateItem can reuse it.
     */
    private SparseArray<GridView> gridViews = new SparseArray<GridView>();
    /**
     * 1-based selected day of selectedDateBean's month. 0 means nothing is selected.
     */
    private int selectedDay = 0;

    public CalendarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public void setMaxDate(Date maxDate) {
        this.maxDate = maxDate;
    }

    public void setMinDate(Date minDate) {
        this.minDate = minDate;
    }

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The data source and the reference date are read from the callback once here. Without a
     * reference date, DateUtils.getCurrentDate is used.
     */
    public void init(CalendarCallback callback) {
        this.callback = callback;
        this.dataSource = this.callback.getDataSource();
        this.currentDate = this.callback.getCurrentDate();
        if (currentDate == null) {
            currentDate = DateUtils.getCurrentDate();
        }
        pagerAdapter = new MonthPagerAdapter(context);
        this.viewPager.setAdapter(pagerAdapter);
        // Keeps three pages on each side of the shown one alive, so their grids are built and
        // their data requested ahead of time.
        this.viewPager.setOffscreenPageLimit(3);
        // Sets the title for page 0. If setCurrentItem below moves to another page, the listener
        // retitles it.
        if (minDate != null) {
            monthTitle.setText(String.format("%s年%s月", DateUtils.getYear(minDate), DateUtils.leftPad(String.valueOf(DateUtils.getMonth(minDate)), 2, "0")));
        } else {
            monthTitle.setText(String.format("%s年%s月", DateUtils.getCurrentYear(), DateUtils.leftPad(String.valueOf(DateUtils.getCurrentMonth()), 2, "0")));
        }
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                monthTitle.setText(pagerAdapter.getPageTitle(position));
                viewPager.updateLayoutHeight(position);
                // Through the notifyCount override, this makes the pager rebuild its pages, so
                // grids pick up newly loaded data and the current selection.
                viewPager.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.updateLayoutHeight(0);
        // Registered after the listener, so a move away from page 0 fires onPageSelected and
        // updates title and height.
        viewPager.setCurrentItem(getCurrentPagerItem());

    }

    /**
     * Returns 0 unless both bounds are set and currentDate lies within them, with
     * DateUtils.getIntervalMonth not returning -1. In that case the month interval from minDate is
     * used as the page index, page 0 being minDate's month.
     */
    private int getCurrentPagerItem() {
        return minDate != null && maxDate != null && currentDate != null && currentDate.compareTo(minDate) != -1 && currentDate.compareTo(maxDate) != 1 && DateUtils.getIntervalMonth(minDate, currentDate) != -1
                ? DateUtils.getIntervalMonth(minDate, currentDate) : 0;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Attaches the inflated layout to this view. This runs only when CalendarView comes from
        // an XML layout, and init uses the views bound here.
        View parent = LayoutInflater.from(context).inflate(R.layout.driver_calendar_view, this, true);
        viewPager = (WrapContentViewPager) parent.findViewById(R.id.viewPager);
        rightMonthButton = (ImageButton) parent.findViewById(R.id.right_month_btn);
        monthTitle = (TextView) parent.findViewById(R.id.month_tv);
        leftMonthButton = (ImageButton) parent.findViewById(R.id.left_month_btn);
        this.leftMonthButton.setOnClickListener(this);
        this.rightMonthButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // ViewPager clamps the target index, so pressing left on the first month or right on the
        // last does not leave the range.
        switch (v.getId()) {
            case R.id.left_month_btn:
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
                break;
            case R.id.right_month_btn:
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                break;
        }
    }

    /**
     * Host contract. init reads getDataSource and getCurrentDate. onItemClick calls
     * onDayOfMonthSelected with a 1-based month and day.
     */
    public interface CalendarCallback {
        public void onDayOfMonthSelected(int year, int month, int day);

        public void onDayOfMonthAndDataSelected(int year, int month, int day, List dayInfoList);

        public Map<String, ArrayList> getDataSource();

        public Date getCurrentDate();

        public void showOtherFields(Object date, View indicatorView, int year, int month, int day);
    }

    /**
     * Builds one grid page per month and answers taps on any of its grids.
     */
    class MonthPagerAdapter extends PagerAdapter implements AdapterView.OnItemClickListener {

        protected static final int MONTHS_PER_YEAR = 12;

        private LayoutInflater inflater;
        private final Calendar calendar = Calendar.getInstance();
        /**
         * 0-based month of page 0, matching Calendar.MONTH. It is the current month unless minDate
         * is set.
         */
        private Integer startMonth = calendar.get(Calendar.MONTH);
        /**
         * Without maxDate the range ends at the current month. getCount treats -1
         * as "no trimming at the end".
         */
        private Integer endMonth = calendar.get(Calendar.MONTH);
        /**
         * Year of page 0: the current year unless minDate is set.
         */
        private Integer startYear = calendar.get(Calendar.YEAR);

        public MonthPagerAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            CalendarView.this.context = context;
            // DateUtils.getMonth yields a month that the code shifts down by 1 to store it in the
            // 0-based Calendar.MONTH form used by the position arithmetic.
            if (maxDate != null) {
                endMonth = DateUtils.getMonth(maxDate) - 1;
            }

            if (minDate != null) {
                startYear = DateUtils.getYear(minDate);
                startMonth = DateUtils.getMonth(minDate) - 1;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Example: startMonth 10 (November) and position 3 give (10+3)/12 = 1 extra year and
            // month 13%12 = 1. The title is therefore the next year's "02月".
            int year = startYear + position / MONTHS_PER_YEAR + (startMonth + position % MONTHS_PER_YEAR) / MONTHS_PER_YEAR;
            int month = (startMonth + position % MONTHS_PER_YEAR) % MONTHS_PER_YEAR;
            return String.format("%s年%s月", year, DateUtils.leftPad(String.valueOf(month + 1), 2, "0"));
        }

        @Override
        public int getCount() {
            // Example: minDate in November of year Y and maxDate in February of Y+1 give 2*12 =
            // 24. Subtracting startMonth 10 leaves 14, and subtracting 12-1-1 = 10 for endMonth 1
            // leaves 4 pages, November to February.
            int _startYear = calendar.get(Calendar.YEAR);
            int _endYear = calendar.get(Calendar.YEAR);
            if (maxDate != null)
                _endYear = DateUtils.getYear(maxDate);

            if (minDate != null)
                _startYear = DateUtils.getYear(minDate);

            int count = (_endYear - _startYear + 1) * 12;
            if (startMonth != -1) {
                count -= startMonth;
            }

            if (endMonth != -1) {
                count -= 12 - endMonth - 1;
            }
            return count;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Reuses the cached grid for this position. A new one is inflated and cached only on
            // the first visit.
            GridView monthLayout = gridViews.get(position);
            if (monthLayout == null) {
                // 获取布局空间
                monthLayout = (NoScrollGridView) inflater.inflate(R.layout.calendar_month_pager_layout, container, false);
                gridViews.put(position, monthLayout);
            }
            // Records this grid for its position in the WrapContentViewPager, which init and
            // onPageSelected ask to update its height by position.
            viewPager.setObjectForPosition(monthLayout, position);
            int year = startYear + position / MONTHS_PER_YEAR + (startMonth + position % MONTHS_PER_YEAR) / MONTHS_PER_YEAR;
            int month = (startMonth + position % MONTHS_PER_YEAR) % MONTHS_PER_YEAR;

            // DateBean holds the 1-based month, while the arithmetic above is 0-based.
            final DateBean dateBean = new DateBean(year, month + 1);
            monthLayout.setOnItemClickListener(this);
            // A fresh grid adapter on each instantiation redraws the month from the current
            // dataSource and selection.
            final MonthGridAdapter monthGridAdapter = new MonthGridAdapter(dateBean);
            monthLayout.setAdapter(monthGridAdapter);
            container.addView(monthLayout);
            // Data is requested only when no entry exists under this month's "yyyy-MM" key, so
            // cached months cost no request.
            if (dataSource == null || dataSource.get(String.format("%s-%s", dateBean.year, DateUtils.leftPad("" + dateBean.month, 2, "0"))) == null) {
                CalendarBasicInfoParam param = new CalendarBasicInfoParam();
                param.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
                param.driverId = DriverApplication.getLoginEngine().getDriverId();
                param.year = dateBean.year;
                param.month = dateBean.month;
                // The request carries the driver identity from the login engine plus this page's
                // year and 1-based month.
                RequestSender.getInstance(context).startRequest(param, ServiceMap.CALENDAR_BASIC_INFO, 10, new Request.RequestCallback() {
                    @Override
                    public void onHttpStart(NetworkTask task) {

                    }

                    @Override
                    public void onHttpResult(NetworkTask task) {
                        if (task != null && task.result != null && task.isSuccess()) {
                            // Only responses of the calendar service are handled here.
                            if (task.serviceMap.getAPIName().equals(ServiceMap.CALENDAR_BASIC_INFO.getAPIName())) {
                                CalendarBasicInfoResult result = (CalendarBasicInfoResult) task.result;
                                // An empty or missing day list stores nothing, so the month is
                                // requested again the next time this page is instantiated.
                                if (result != null && result.data != null && result.data.driverCalender != null && result.data.driverCalender.size() > 0) {
                                    if (dataSource == null) {
                                        dataSource = new HashMap<String, ArrayList>();
                                    }
                                    // Stored under the response's calendarDate. Later lookups find
                                    // the month only if that value has the same "yyyy-MM" form.
                                    dataSource.put(result.data.calendarDate, result.data.driverCalender);
                                    // Refreshes only this page's adapter, which reloads its day
                                    // list from dataSource.
                                    monthGridAdapter.refresh();
                                }
                            }
                        }
                    }

                    @Override
                    public void onHttpProgress(Integer values) {

                    }

                });
            }
            return monthLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page object returned by instantiateItem is the GridView itself.
            return view.equals(object);
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            MonthGridAdapter adapter = (MonthGridAdapter) parent.getAdapter();
            // getItem yields -1 for leading blank cells and the 0-based day index otherwise, so
            // taps on blanks are ignored.
            int day = (Integer) adapter.getItem(position);
            if (day != -1) {
                DateBean dateBean = adapter.getDateBean();
                // Stores the 1-based day, then redraws this month so the selected cell gets its
                // dot.
                setCurrentSelectedDate(dateBean, day + 1);
                adapter.refresh();
                adapter.getDayInfoList();
                if (callback != null) {
                    callback.onDayOfMonthSelected(dateBean.year, dateBean.month, day + 1);
                }
            }
        }
        /**
         * Number of getItemPosition calls still to answer with POSITION_NONE after a notify.
         */
        private int notifyCount = 0;
        @Override
        public void notifyDataSetChanged() {
            notifyCount = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            if (notifyCount > 0) {
                notifyCount--;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }
    }

    /**
     * Views of one day cell, cached on the cell through setTag so recycled cells skip the
     * findViewById calls.
     */
    public static class DayViewHolder {
        public FrameLayout dayLayout;
        public TextView dayText;
        public FrameLayout flagLayout;
        public ImageView photoFlag;
        public ImageView eventFlag;
    }

    class MonthGridAdapter extends BaseAdapter {

        /**
         * Number of days in the month, taken from DateUtils.getDaysOfMonth.
         */
        private int daysInMonth;
        /**
         * Empty cells before day 1 in a grid whose weeks start on Sunday.
         */
        private int leadingBlanks;
        private DateBean dateBean;
        private ArrayList<CalendarBasicInfoResult.DayInfo> dayInfoList;

        public DateBean getDateBean() {
            return dateBean;
        }

        public MonthGridAdapter(DateBean dateBean) {
            this.dateBean = dateBean;
            if (dataSource != null) {
                dayInfoList = (ArrayList<CalendarBasicInfoResult.DayInfo>) dataSource.get(String.format("%s-%s", dateBean.year, DateUtils.leftPad("" + dateBean.month, 2, "0")));
            }
            // Day 0 is lenient and rolls back to the last day of the previous month. If that day
            // is a Wednesday (DAY_OF_WEEK 4), the 1st is a Thursday and 4 blanks (Sun to Wed) come
            // first. A previous month ending on Saturday (7) gives 0 blanks.
            GregorianCalendar calendar = new GregorianCalendar(dateBean.year, dateBean.month - 1, 0);
            daysInMonth = DateUtils.getDaysOfMonth(dateBean.year, dateBean.month);

            leadingBlanks = calendar.get(Calendar.DAY_OF_WEEK);
            if (leadingBlanks == 7)
                leadingBlanks = 0;
        }

        public List getDayInfoList() {
            return dayInfoList;
        }

        @Override
        public int getCount() {
            return daysInMonth + leadingBlanks;
        }

        /**
         * Example: with 4 blanks, positions 0 to 3 give -1 and position 4 gives 0, which is day 1.
         */
        @Override
        public Object getItem(int position) {
            return position < leadingBlanks ? -1 : position - leadingBlanks;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Reloads this month's list from dataSource before redrawing, so data stored after
         * construction is picked up.
         */
        public void refresh() {
            if (dataSource != null) {
                dayInfoList = (ArrayList<CalendarBasicInfoResult.DayInfo>) dataSource.get(String.format("%s-%s", dateBean.year, DateUtils.leftPad("" + dateBean.month, 2, "0")));
            }
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DayViewHolder dayViewHolder = null;
            // Cells are inflated once and then reused. Every visibility below is set explicitly
            // because a recycled cell keeps its previous state.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.calendar_item, parent, false);
                dayViewHolder = new DayViewHolder();
                dayViewHolder.dayLayout = (FrameLayout) convertView.findViewById(R.id.day_layout);
                dayViewHolder.dayText = (TextView) convertView.findViewById(R.id.day_tv);
                dayViewHolder.flagLayout = (FrameLayout) convertView.findViewById(R.id.flag_layout);
                dayViewHolder.photoFlag = (ImageView) convertView.findViewById(R.id.photo_flag);
                dayViewHolder.eventFlag = (ImageView) convertView.findViewById(R.id.event_flag);
                convertView.setTag(dayViewHolder);
            } else {
                dayViewHolder = (DayViewHolder) convertView.getTag();
            }
            int day = (Integer) getItem(position);
            // Blank cells hide all parts and show no text.
            if (day == -1) {
                dayViewHolder.dayLayout.setVisibility(View.GONE);
                dayViewHolder.dayText.setText("");
                dayViewHolder.flagLayout.setVisibility(View.GONE);
                dayViewHolder.photoFlag.setVisibility(View.GONE);
                dayViewHolder.eventFlag.setVisibility(View.GONE);
            } else {
                dayViewHolder.dayLayout.setVisibility(View.VISIBLE);
                dayViewHolder.dayText.setText(String.valueOf(day + 1));
                // The cell's date is built as "yyyy-MM-dd" with zero-padded month and day, and
                // compared with currentDate. Date.compareTo returns exactly -1, 0 or 1, so the
                // three colour branches cover every case.
                Date dataCompare = DateUtils.getDate(String.format("%s-%s-%s", "" + dateBean.year, DateUtils.leftPad("" + dateBean.month, 2, "0"), DateUtils.leftPad("" + (day + 1), 2, "0")));
                if (dataCompare.compareTo(currentDate) == -1) {
                    dayViewHolder.dayText.setTextColor(ContextCompat.getColor(context, R.color.common_grey_dark));
                } else if (dataCompare.compareTo(currentDate) == 0) {
                    dayViewHolder.dayText.setTextColor(ContextCompat.getColor(context, R.color.full_white_color));
                } else if (dataCompare.compareTo(currentDate) == 1) {
                    dayViewHolder.dayText.setTextColor(ContextCompat.getColor(context, R.color.common_black));
                }
                // Today's blue dot takes precedence over the gray selection dot. Other days get a
                // transparent background.
                if (dataCompare.compareTo(currentDate) == 0) {
                    dayViewHolder.dayLayout.setBackgroundResource(R.drawable.blue_dot);
                } else if (selectedDateBean != null && selectedDay != 0 && dateBean.year == selectedDateBean.year && dateBean.month == selectedDateBean.month && (day + 1) == selectedDay) {
                    dayViewHolder.dayLayout.setBackgroundResource(R.drawable.gray_dot);
                } else {
                    dayViewHolder.dayLayout.setBackgroundResource(R.drawable.bg_translate);
                }
                // Flags appear only when the list has exactly one entry per day of the month, so
                // entry i is day i+1.
                if (dayInfoList != null && dayInfoList.size() > 0 && dayInfoList.size() == daysInMonth) {
                    dayViewHolder.flagLayout.setVisibility(View.VISIBLE);
                    if (dataCompare.compareTo(currentDate) == -1) {
                        // 往期
                        dayViewHolder.eventFlag.setVisibility(View.GONE);
                        // Past days: state 1 shows the success icon, 2 shows the error icon only
                        // if the day had an order, 3 shows the warning icon. The event flag is
                        // never shown.
                        switch (dayInfoList.get(day).carConditionState) {
                            case 1:
                                dayViewHolder.photoFlag.setVisibility(View.VISIBLE);
                                dayViewHolder.photoFlag.setBackgroundResource(R.drawable.success_icon);
                                break;
                            case 2:
                                if (dayInfoList.get(day).hasOrder) {
                                    dayViewHolder.photoFlag.setVisibility(View.VISIBLE);
                                    dayViewHolder.photoFlag.setBackgroundResource(R.drawable.error_icon);
                                } else {
                                    dayViewHolder.photoFlag.setVisibility(View.GONE);
                                }
                                break;
                            case 3:
                                dayViewHolder.photoFlag.setVisibility(View.VISIBLE);
                                dayViewHolder.photoFlag.setBackgroundResource(R.drawable.warnings_icon);
                                break;
                        }
                    } else if (dataCompare.compareTo(currentDate) == 0) {
                        // 今天
                        switch (dayInfoList.get(day).carConditionState) {
                            case 1:
                                dayViewHolder.photoFlag.setVisibility(View.VISIBLE);
                                dayViewHolder.photoFlag.setBackgroundResource(R.drawable.success_icon);
                                dayViewHolder.eventFlag.setVisibility(View.GONE);
                                break;
                            case 2:
                                dayViewHolder.photoFlag.setVisibility(View.GONE);
                                if (dayInfoList.get(day).hasOrder) {
                                    dayViewHolder.eventFlag.setVisibility(View.VISIBLE);
                                } else {
                                    dayViewHolder.eventFlag.setVisibility(View.GONE);
                                }
                                break;
                            case 3:
                                dayViewHolder.photoFlag.setVisibility(View.VISIBLE);
                                dayViewHolder.photoFlag.setBackgroundResource(R.drawable.warnings_icon);
                                dayViewHolder.eventFlag.setVisibility(View.GONE);
                                break;
                        }
                    } else if (dataCompare.compareTo(currentDate) == 1) {
                        // 以后
                        dayViewHolder.dayText.setTextColor(ContextCompat.getColor(context, R.color.common_black));
                        dayViewHolder.photoFlag.setVisibility(View.GONE);
                        if (dayInfoList.get(day).hasOrder) {
                            dayViewHolder.eventFlag.setVisibility(View.VISIBLE);
                        } else {
                            dayViewHolder.eventFlag.setVisibility(View.GONE);
                        }
                    }
                } else {
                    dayViewHolder.flagLayout.setVisibility(View.GONE);
                }
            }
            return convertView;
        }

    }

    /**
     * A month of the calendar, with the month 1-based. The outer classes read the private fields
     * directly.
     */
    static class DateBean {

        private int year;
        private int month;

        public DateBean(int year, int month) {
            this.year = year;
            this.month = month;
        }
    }

    /**
     * Only records the selection. The grids show it when they are next redrawn.
     */
    public void setCurrentSelectedDate(DateBean dateBean, int selectedDate) {
        this.selectedDateBean = dateBean;
        this.selectedDay = selectedDate;
    }


}
