/*
 * A Fragment that shows a vertically scrolling list of months, each drawn as one month-title row
 * followed by week rows, with a pinned month title above the list and tap-to-toggle date
 * selection. onCreateView applies a CalendarModel from the arguments through prepareData, fills
 * allDates once through the shared CalendarSelectViewHelper in loadData, and then
 * refreshCalendarData builds or refreshes the WeeksAdapter, wires the scroll listener that moves
 * the pinned title, and calls the initView hook. WeeksAdapter maps each list position to a month
 * and a row through its index array of month start positions, and the scroll helpers use the same
 * array to turn a date into a list position. Taps on week rows toggle dates in the adapter's
 * selectedCalendar list, which the complete button hands to OnCalendarSingleSelectListener.
 * Subclasses extend it through empty hooks such as initView, setValue, onScrollCalendar and
 * onVisiableDateChange.
 */
package com.ctrip.implus.kit.view.widget.calendar;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.util.MonthDisplayHelper;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ctrip.implus.kit.ResourceIds;

import ctrip.foundation.util.LogUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalendarViewBase extends Fragment {

    protected static final int MONTHTITLE = 0;
    /**
     * DAYSNUMBER is compared with WeekViewBase.getType() in onTouch to decide whether a touch
     * landed on a row of day cells.
     */
    protected static final int DAYSNUMBER = 1;
    protected static final int WEEKTITLE = 2;
    /**
     * Cell count of one week row; the adapter slices month lists into runs of this length and
     * counts rows by dividing by it.
     */
    protected static final int DAYS_PER_WEEK = 7;

    /**
     * Model currently shown; set by prepareData from the arguments or by refreshCalendarData, and
     * passed to every new WeekViewBase.
     */
    CalendarModel mCalendarModel;

    /**
     * When true, onDestroyView resets the shared CalendarSelectViewHelper data.
     */
    protected boolean isResetDataAtDestroy = true;
    protected Calendar mMinDate = null;
    protected Calendar mMaxDate = null;
    protected OnCalendarSingleSelectListener calendarSingleSelectListener = null;

    protected CalendarTheme mCalendarTheme;

    protected boolean mIsShowFourLines = false;

    protected boolean bIsLeft = true;

    /**
     * Upper bound on months handed to WeeksAdapter, which keeps only the first nTotalMonth month
     * lists; mTitleBarColor comes from the model, or is forced to 1 when opened as a standalone
     * calendar.
     */
    protected int nTotalMonth = 12, mTitleBarColor;

    /**
     * bIsJumpFirst is read from the arguments key "key_calendar_jumpfirst" and makes onCreateView
     * skip loadData.
     */
    protected boolean bIsJumpFirst = false, mIsDefaultDisable;

    public boolean mShowVacationIcon = true, mShowHolidayBar = false;
    public boolean mIsShowToday = true;
    /**
     * Month lists of day cells from CalendarSelectViewHelper; loadData fills it only while it is
     * empty, and onDestroyView does not clear it.
     */
    protected ArrayList<ArrayList<CalendarSelectViewHelper.CalendarModel>> allDates = new ArrayList<ArrayList<CalendarSelectViewHelper.CalendarModel>>();

    private View mCalendarViewTitle;
    protected LinearLayout mContent;
    private ListView mListView;
    private TextView mMonthTitle;
    /**
     * Selected dates as "yyyy-MM-dd" strings from the model, parsed into Calendars whenever a
     * WeeksAdapter is built.
     */
    private List<String> dateStrList;
    /**
     * Taken from the model; together with isFromRefresh it makes scrollToDayInternal do nothing
     * while refreshCalendarData is running.
     */
    private boolean isUnScrollToDayAfterReload;
    /**
     * A scrollDuration of 0 or less lets scrollToDay use the ListView default smooth-scroll
     * duration; monthTitleHeight starts at 34dp but is replaced by the dimension resource in
     * onCreateView, and sets how far the pinned title is pushed up.
     */
    private int scrollDuration = -1, monthTitleHeight = CalendarUtils.getPixelFromDip(34);
    /**
     * isFirstLoad is cleared at the end of onCreateView so later refreshCalendarData calls
     * re-apply the model; isFromRefresh is true only during refreshCalendarData.
     */
    private boolean isOpenViewCalendar = false, isFirstLoad = true, isFromRefresh = false;
    /**
     * -1 is not a position onScroll reports, so the next changeTitleWhenScroll call rewrites the
     * pinned title; scrollToDayPosition records the last target of scrollToDay.
     */
    private int mLastFirstVisibleItem = -1, scrollToDayPosition = -1;
    protected WeeksAdapter weeksAdapter;
    /**
     * Last week row touched, set on every onTouch.
     */
    protected View currenTouchView;
    private View selectDayView;
    /**
     * Last visible range reported to onVisiableDateChange, kept so only changes are reported.
     */
    private Calendar lastVisiableStartCalendar = null, lastVisiableEndCalendar = null;

    public interface OnCalendarSingleSelectListener {
        void onCalendarSingleSelected(List<Calendar> selectedDate);
    }

    /**
     * Hook called while scrolling with the first and last in-month day currently visible; either
     * may be null. Empty here.
     */
    public void onVisiableDateChange(Calendar startCalendarM, Calendar endCalendar) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Order matters: the model is applied before the week title gets its theme below, and
        // allDates is loaded before refreshCalendarData builds the adapter from it.
        monthTitleHeight = getResources().getDimensionPixelOffset(ResourceIds.dimen.implus_calendar_month_title_hight);
        prepareData();

        mContent = (LinearLayout) inflater.inflate(
                ResourceIds.layout.implus_common_calendar_layout, null);

        // 设置月历弹窗的标题
        mCalendarViewTitle = mContent.findViewById(ResourceIds.id.view_calendar_title);
        // As a standalone calendar the title bar is visible and mTitleBarColor becomes 1; tapping
        // the title, like the close icon, finishes the host activity.
        if (isOpenViewCalendar) {
            mCalendarViewTitle.setVisibility(View.VISIBLE);
            mTitleBarColor = 1;
        } else {
            mCalendarViewTitle.setVisibility(View.GONE);
        }
        mCalendarViewTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        mContent.findViewById(ResourceIds.id.iv_close_calendar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        mContent.findViewById(ResourceIds.id.tv_complete_calendar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The complete button passes the adapter's live selectedCalendar list, not a copy,
                // to the listener.
                if (calendarSingleSelectListener != null) {
                    calendarSingleSelectListener.onCalendarSingleSelected(weeksAdapter.selectedCalendar);
                }
            }
        });

        mListView = (ListView) mContent.findViewById(ResourceIds.id.calendar_list);
        mMonthTitle = (TextView) mContent.findViewById(ResourceIds.id.calendar_month_title);
        ((WeekTitleView) mContent.findViewById(ResourceIds.id.calendar_week_title_view)).setTheme(mCalendarTheme);
        // With the jump-first flag, loadData is skipped here and the adapter is built from
        // whatever allDates already holds.
        if (!bIsJumpFirst) {
            loadData();
        }

        // isFirstLoad is still true during this call, so refreshCalendarData does not re-apply the
        // model and initMonthTitle sizes the pinned title.
        refreshCalendarData(mCalendarModel);
        isFirstLoad = false;
        return mContent;
    }

    /**
     * 推荐调用该方法刷新月历，会自动调用 initWeekApapter, initMonthTitle, initView
     */
    public void refreshCalendarData(CalendarModel calendarModel) {
        // Does nothing when detached or given null. After the first load it swaps in the new model
        // and re-applies it; the adapter, title and view are then rebuilt or refreshed in that
        // order, with isFromRefresh set meanwhile so scrollToDayInternal can skip.
        if (getActivity() == null || calendarModel == null) {
            return;
        }

        if (!isFirstLoad) {
            isFromRefresh = true;
            mCalendarModel = calendarModel;
            prepareData();
        }

        initWeekApapter();

        initMonthTitle();

        initView();

        isFromRefresh = false;
    }

    private void initMonthTitle() {
        // On first load, sizes the pinned title to monthTitleHeight and shows the first month's
        // name, since position 0 is a title row. Later, resets mLastFirstVisibleItem so the title
        // is recomputed for the current scroll position. Either way a new scroll listener replaces
        // the previous one.
        if (isFirstLoad) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mMonthTitle.getLayoutParams();
            int nAdditionHeight = CalendarUtils.getLineHeight() + CalendarUtils.getPixelFromDip(4);
            params.height = monthTitleHeight;
            mMonthTitle.requestLayout();
            String strTitle = weeksAdapter.getCurrentPositionMonth(0);
            if (!TextUtils.isEmpty(strTitle)) {
                mMonthTitle.setText(strTitle);
            }
        } else {
            mLastFirstVisibleItem = -1;
            if (mListView != null) {
                changeTitleWhenScroll(mListView, mListView.getFirstVisiblePosition());
            }
        }

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Every scroll-state change only forwards to the onScrollCalendar hook.
                onScrollCalendar();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Each scroll callback updates the pinned title and then recomputes the visible
                // date range.
                changeTitleWhenScroll(view, firstVisibleItem);
                getStartAndEndVisiableDay();
            }
        });
    }

    private void changeTitleWhenScroll(AbsListView view, int firstVisibleItem) {
        // Because ListView reuse item views, we have to reset the
        // translationY of month title.
        int nCurrent = firstVisibleItem;
        // Keeps the pinned title showing the month of the first visible row and slides it up as
        // the next month's title row arrives.
        int nNext = weeksAdapter
                .getNextMonthPosition(nCurrent);

        // Text is recomputed only when the first visible row changed; the translation reset here
        // is redone below when the next title is close.
        if (mLastFirstVisibleItem != firstVisibleItem) {
            int nCurrentMonthHead = weeksAdapter
                    .getCurrentMonthPosition(nCurrent);

            String strTitle = weeksAdapter
                    .getCurrentPositionMonth(nCurrentMonthHead);
            mMonthTitle.setTranslationY(0);
            if (!TextUtils.isEmpty(strTitle)) {
                mMonthTitle.setText(strTitle);
            }
        }

        // nNext equals nCurrent + 1 only when the first visible row is the last week row of a
        // month, right above the next title row. With index {0, 6, 11} and first visible 10,
        // getNextMonthPosition returns 11.
        if (nNext == nCurrent + 1) {
            View child = view.getChildAt(0);
            if (child != null) {
                // Move/hide the header of month view to make it look
                // like not sticking on the top
                int nDistanceToTop = child.getBottom();
                // Pushes the pinned title up by the overlap: with monthTitleHeight 34 and the top
                // row's bottom at 20, translationY becomes -14, so the incoming title row seems to
                // push it off.
                if (nDistanceToTop < monthTitleHeight) {
                    float fdelta = nDistanceToTop - monthTitleHeight;
                    mMonthTitle.setTranslationY(fdelta);
                } else {
                    mMonthTitle.setTranslationY(0);
                }
            }
        }

        mLastFirstVisibleItem = firstVisibleItem;
    }

    private void getStartAndEndVisiableDay() {
        // Finds the first and last visible rows that are WeekViewBase instances, then takes the
        // first in-month day of the first row and the last in-month day of the last row.
        // onVisiableDateChange fires only when that pair differs from the last reported pair and
        // at least one end is non-null; any exception is logged and swallowed.
        try {
            Integer firstPosition = null, reverseFirstPosition = null;
            for (int i = mListView.getFirstVisiblePosition(); i <= mListView.getLastVisiblePosition(); i++) {
                // getChildAt takes an index among visible children, hence subtracting the first
                // visible position.
                View childAt = mListView.getChildAt(i - mListView.getFirstVisiblePosition());
                if (childAt instanceof WeekViewBase) {
                    if (firstPosition == null) {
                        firstPosition = i;
                    }
                    reverseFirstPosition = i;
                }
            }
            Calendar startCalendar = null, endCalendar = null;
            if (firstPosition != null && reverseFirstPosition != null) {
                ArrayList<CalendarSelectViewHelper.CalendarModel> start = new ArrayList<>();
                weeksAdapter.getArrayListFromPosition(firstPosition, start);
                ArrayList<CalendarSelectViewHelper.CalendarModel> reverseStart = new ArrayList<>();
                weeksAdapter.getArrayListFromPosition(reverseFirstPosition, reverseStart);
                for (int i = 0; i < start.size(); i++) {
                    CalendarSelectViewHelper.CalendarModel calendarModel = start.get(i);
                    if (!calendarModel.isWithinCurrentMonth()) {
                        continue;
                    }
                    startCalendar = calendarModel.getCalendar();
                    break;
                }
                // Unlike the loop above, this one never breaks and keeps overwriting, so it ends
                // on the last in-month cell of the row.
                for (int i = 0; i < reverseStart.size(); i++) {
                    CalendarSelectViewHelper.CalendarModel calendarModel = reverseStart.get(i);
                    if (calendarModel.isWithinCurrentMonth()) {
                        endCalendar = calendarModel.getCalendar();
                    }
                }
            }
            if ((!CalendarUtils.calendarsIsSameDay(startCalendar, lastVisiableStartCalendar)
                    || !CalendarUtils.calendarsIsSameDay(endCalendar, lastVisiableEndCalendar))
                    && (startCalendar != null || endCalendar != null) ) {
                lastVisiableStartCalendar = startCalendar;
                lastVisiableEndCalendar = endCalendar;
                onVisiableDateChange(startCalendar, endCalendar);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(e.getMessage());
        }
    }

    public void setCalendarSingleSelectListener(OnCalendarSingleSelectListener listener) {
        this.calendarSingleSelectListener = listener;
    }

    /**
     * Hook called after each date toggle; the default just redraws the visible week rows.
     */
    protected void onDateSelected(List<Calendar> selectedDate) {
        refreshListView();
    }

    public void refreshListView() {
        // Only visible week rows are invalidated; offscreen rows pick up the selection when
        // getView binds them again.
        if (mListView != null) {
            for (int j = 0; j < mListView.getChildCount(); j++) {
                View child = mListView.getChildAt(j);
                if (child instanceof WeekViewBase) {
                    child.invalidate();
                }
            }
        }
    }

    protected WeekViewBase getCtripWeekView() {
        // Throws when prepareData applied no theme, and returns null when the fragment is
        // detached, in which case getView binds nothing.
        if (getActivity() != null) {
            if (mCalendarTheme == null) throw new NullPointerException("calendar theme can not be null");
            return new WeekViewBase(getActivity(), mCalendarTheme, mIsShowFourLines, mIsDefaultDisable, mCalendarModel);
        } else {
            return null;
        }
    }

    /**
     * Hook called from getView for every week row before it is bound; the view may be null.
     */
    protected void setValue(WeekViewBase weekView) {

    }

    protected void onScrollCalendar() {

    }

    protected void prepareData() {
        prepareData(mCalendarModel);
    }

    private void prepareData(CalendarModel calendarModel) {
        // Falls back to the fragment arguments only when no model is given, reading the jump-first
        // flag from there too. A non-null model is copied into the display fields and becomes
        // mCalendarModel; with no model anywhere, the fields keep their values.
        if (calendarModel == null && getArguments() != null) {
            bIsJumpFirst = getArguments().getBoolean(
                    "key_calendar_jumpfirst");
            calendarModel = (CalendarModel) getArguments().getSerializable(
                    "key_CtripCalendarModel");
        }

        if (calendarModel != null) {
            mShowVacationIcon = calendarModel.getShowVacationIcon();
            mShowHolidayBar = calendarModel.getShowHolidayBar();
            mIsShowToday = calendarModel.getShowToday();
            mCalendarTheme = calendarModel.getCalendarTheme();
            mTitleBarColor = calendarModel.getTitleBarColor();
            mIsShowFourLines = calendarModel.getIsShowFourLines();
            mIsDefaultDisable = calendarModel.getIsDefaultDisable();
            isUnScrollToDayAfterReload = calendarModel.isUnScrollToDayAfterReload();
            dateStrList = calendarModel.getSelectedDate();
            mCalendarModel = calendarModel;
        }
    }

    /**
     * 初始化 view，由子类实现。
     */
    protected void initView() {

    }

    /**
     * 加载日历数据
     */
    protected void loadData() {
        // Loads at most once per fragment instance, since it returns while allDates is non-empty,
        // and never when detached.
        if (getActivity() == null || allDates.size() != 0) {
            return;
        }

        // These locals shadow the fields of the same name; only the arguments' model feeds them.
        Calendar mMinDate = null;
        Calendar currentDate = null;
        int totalMonth = 0;

        if (getArguments() != null) {
            CalendarModel model = (CalendarModel) getArguments().getSerializable(
                    "key_CtripCalendarModel");
            if (model != null) {
                mMinDate = model.getmMinDate();
                model.getmMaxDate();
                currentDate = model.getCurrentDate();
                totalMonth = model.getnTotalMonth();
            }
        }

        CalendarSelectViewHelper helper = CalendarSelectViewHelper.getInstance();
        if (currentDate == null) {
            currentDate = DateUtils.getCurrentCalendar();
        }
        // Whole months from the minimum date to the current date, across years: current month 2 of
        // year Y+1 and minimum month 10 of year Y give 2 - 10 + 12 = 4, so the helper is started 4
        // months before the current date. Without a minimum the offset is 0.
        int monthOffset = mMinDate != null
                ? currentDate.get(Calendar.MONTH) - mMinDate.get(Calendar.MONTH)
                + (currentDate.get(Calendar.YEAR) - mMinDate.get(Calendar.YEAR)) * 12
                : 0;
        helper.initData(currentDate, monthOffset * -1, totalMonth);
        // Read back from the same helper singleton, so it reflects the initData call just made.
        allDates = CalendarSelectViewHelper.getInstance().getAllDates(mMinDate);
    }

    /**
     * 初始化 adapter，已存在时通知其刷新数据
     */
    protected void initWeekApapter() {
        if (mListView != null) {
            // A new adapter is made when there is none or the list has none; otherwise the
            // existing one is only notified and keeps its month data.
            if (weeksAdapter == null || mListView.getAdapter() == null) {
                // Built with nTotalMonth, so at most that many months are shown whatever month
                // count the model carries.
                weeksAdapter = new WeeksAdapter(getActivity(), allDates, nTotalMonth, mIsShowFourLines);

                weeksAdapter.registerDataSetObserver(new DataSetObserver() {
                    @Override
                    public void onChanged() {
                        super.onChanged();
                        // Forces a relayout whenever adapter data changes.
                        mListView.requestLayout();
                    }
                });
                // Adding a footer before setAdapter makes ListView wrap the adapter in a
                // HeaderViewListAdapter, which scrollTo, scrollToDay and scrollToDayInternal cast
                // to. The footer has zero height and is added once per list.
                if (mListView.getFooterViewsCount() < 1) {
                    View footView = new View(getActivity());
                    AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0);
                    footView.setLayoutParams(lp);
                    footView.setBackgroundColor(Color.WHITE);
                    mListView.addFooterView(footView);
                }
                mListView.setAdapter(weeksAdapter);
            } else {
                weeksAdapter.notifyDataSetChanged();
            }
        }
    }

    public void requestAdapterDataChange() {
        // Does nothing before the adapter exists.
        if (weeksAdapter == null) {
            return;
        }

        weeksAdapter.notifyDataSetChanged();
    }

    /**
     * 滚动到月
     */
    protected void scrollTo(Calendar date) {

        // Jumps without animation to the title row of date's month. Months are numbered year * 12
        // + month; the first month's number comes from its eighth cell, the start of its second
        // week row, and the difference indexes getIndex(). Example: first month 10 of year Y and a
        // request for month 1 of year Y+1 give 3, so the position is index[3]. Months outside the
        // list fall back to position 0; exceptions are only printed.
        try {
            if (date == null) {
                return;
            }

            if (mListView == null || mListView.getAdapter() == null) {
                return;
            }
            WeeksAdapter wrappedAdapter = (WeeksAdapter) ((HeaderViewListAdapter) mListView
                    .getAdapter()).getWrappedAdapter();

            List<ArrayList<CalendarSelectViewHelper.CalendarModel>> arrays = wrappedAdapter
                    .getCalendarModelLists();
            // The first month needs more than eight cells so that cell 7 exists.
            if (arrays.size() > 0 && arrays.get(0).size() > 8) {

                int nRequestStartMonthTimeStamp = date.get(Calendar.YEAR) * 12
                        + date.get(Calendar.MONTH);

                int nStartMonthTimeStamp = arrays.get(0).get(DAYS_PER_WEEK).getCalendar().get(Calendar.YEAR) * 12
                        + arrays.get(0).get(DAYS_PER_WEEK).getCalendar().get(Calendar.MONTH);

                int nRequestIndex = nRequestStartMonthTimeStamp
                        - nStartMonthTimeStamp;
                int[] offset = wrappedAdapter.getIndex();

                int nRequestPosition = 0;

                if (nRequestIndex >= 0 && nRequestIndex < offset.length) {
                    nRequestPosition = offset[nRequestIndex];
                }

                Calendar current = DateUtils.getCurrentCalendar();
                int nCurrentTimesTamp = current.get(Calendar.YEAR) * 12 + current.get(Calendar.MONTH);
                // When the request is next month and today is the last day of this month, the
                // target moves one row up, to this month's last week row.
                if (nRequestStartMonthTimeStamp - nCurrentTimesTamp == 1 && ((current.get((Calendar.DAY_OF_MONTH)) >= current.getActualMaximum(Calendar.DATE)))) {
                    nRequestPosition = nRequestPosition - 1;
                }

                if (nRequestPosition >= 0) {
                    mListView.setSelection(nRequestPosition);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * 滚动到具体的某一天
     */
    protected void scrollToDay(Calendar date) {
        if (date == null) {
            return;
        }

        if (mListView == null || mListView.getAdapter() == null) {
            return;
        }
        Adapter adapter = mListView.getAdapter();

        HeaderViewListAdapter headerViewListAdapter = (HeaderViewListAdapter) adapter;
        WeeksAdapter wrappedAdapter = (WeeksAdapter) headerViewListAdapter
                .getWrappedAdapter();

        List<ArrayList<CalendarSelectViewHelper.CalendarModel>> arrays = wrappedAdapter
                .getCalendarModelLists();

        // Same month lookup as scrollTo; here the day's row within its month is added to the title
        // position.
        if (arrays.size() > 0 && arrays.get(0).size() > 8) {

            int nRequestStartMonthTimeStamp = date.get(Calendar.YEAR) * 12
                    + date.get(Calendar.MONTH);

            int nStartMonthTimeStamp = arrays.get(0).get(7).getCalendar().get(
                    Calendar.YEAR)
                    * 12 + arrays.get(0).get(7).getCalendar().get(Calendar.MONTH);

            int nRequestIndex = nRequestStartMonthTimeStamp
                    - nStartMonthTimeStamp;
            int[] offset = wrappedAdapter.getIndex();

            int nRequestPosition = 0;

            if (nRequestIndex >= 0 && nRequestIndex < offset.length) {
                nRequestPosition = offset[nRequestIndex];
            }

            // 计算指定这天是在第几行，找到所在的行距这个月第一个周view position 的偏移量
            MonthDisplayHelper monthDisplayHelper = new MonthDisplayHelper(
                    date.get(Calendar.YEAR), date.get(Calendar.MONTH));

            int nDay = date.get(Calendar.DAY_OF_MONTH);
            // getRowOf counts rows from 0 in the helper's grid, whose weeks start on its default
            // first day, Sunday; so day 1 adds 0 and the position stays on the month's title row,
            // a day in the grid's second row lands on the first week row, and so on.
            int nRow = monthDisplayHelper.getRowOf(nDay);

            nRequestPosition = nRequestPosition + nRow;
            // 将某一天对应的方格滚动到顶部
            final int position = nRequestPosition;
            if (position < 0) {
                return;
            }

            // Posted so it runs after the list has laid out. A title-row target goes flush to the
            // top; a week-row target stops 26dp minus one line height below the top.
            mListView.post(new Runnable() {
                @Override
                public void run() {
                    if (mListView == null) {
                        return;
                    }
                    scrollToDayPosition = position;
                    int type = weeksAdapter.getTypeFromPosition(position);

                    int distance = 0;

                    if (type != 0) {
                        distance = CalendarUtils.getPixelFromDip(26) - CalendarUtils.getLineHeight();
                    }

                    // Uses the set duration when positive, otherwise the platform default.
                    if (scrollDuration > 0) {
                        mListView.smoothScrollToPositionFromTop(position, distance, scrollDuration);
                    } else {
                        mListView.smoothScrollToPositionFromTop(position, distance);
                    }

                }
            });

        }
    }

    void scrollToDayInternal(Calendar date) {
        // Same lookup as scrollToDay but jumps without animation after 100 ms. It is skipped while
        // refreshCalendarData runs if the model asked not to scroll after a reload.
        if (isFromRefresh && isUnScrollToDayAfterReload) {
            return;
        }
        if (date == null) {
            return;
        }

        if (mListView == null || mListView.getAdapter() == null) {
            return;
        }
        Adapter adapter = mListView.getAdapter();

        HeaderViewListAdapter headerViewListAdapter = (HeaderViewListAdapter) adapter;
        final WeeksAdapter wrappedAdapter = (WeeksAdapter) headerViewListAdapter
                .getWrappedAdapter();

        List<ArrayList<CalendarSelectViewHelper.CalendarModel>> arrays = wrappedAdapter
                .getCalendarModelLists();

        if (arrays.size() > 0 && arrays.get(0).size() > 8) {

            int nRequestStartMonthTimeStamp = date.get(Calendar.YEAR) * 12
                    + date.get(Calendar.MONTH);

            int nStartMonthTimeStamp = arrays.get(0).get(7).getCalendar().get(
                    Calendar.YEAR)
                    * 12 + arrays.get(0).get(7).getCalendar().get(Calendar.MONTH);

            int nRequestIndex = nRequestStartMonthTimeStamp
                    - nStartMonthTimeStamp;
            int[] offset = wrappedAdapter.getIndex();

            int nRequestPosition = 0;

            if (nRequestIndex >= 0 && nRequestIndex < offset.length) {
                nRequestPosition = offset[nRequestIndex];
            }

            // 计算指定这天是在第几行，找到所在的行距这个月第一个周view position 的偏移量
            MonthDisplayHelper monthDisplayHelper = new MonthDisplayHelper(
                    date.get(Calendar.YEAR), date.get(Calendar.MONTH));

            int nDay = date.get(Calendar.DAY_OF_MONTH);
            int nRow = monthDisplayHelper.getRowOf(nDay);

            nRequestPosition = nRequestPosition + nRow;
            // 将某一天对应的方格滚动到顶部
            final int position = nRequestPosition;
            if (position < 0) {
                return;
            }

            mListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mListView == null || weeksAdapter == null) {
                        return;
                    }

                    int type = weeksAdapter.getTypeFromPosition(position);

                    // Title rows go flush to the top. Week rows are placed at monthTitleHeight
                    // minus the row height of the first week view created: with a 34px title and
                    // 50px rows the row starts at -16, partly above the list. If no week view
                    // exists yet, nothing moves.
                    if (type == 0) {
                        mListView.setSelectionFromTop(position, 0);
                    } else {
                        if (wrappedAdapter.getTmpView() != null) {
                            mListView.setSelectionFromTop(position, monthTitleHeight - wrappedAdapter.getTmpView().getItemHeight());
                        }
                    }

                }
            }, 100);

        }
    }

    private void stopScroll() {
        // Ends a running fling by reflection on the private AbsListView field mFlingRunnable and
        // its endFling method. Lookup and call sit in separate try blocks, so a failed lookup
        // leaves method null and skips the call; every failure is only printed.
        Method method = null;
        Field field = null;
        try {
            field = AbsListView.class.getDeclaredField("mFlingRunnable");
            field.setAccessible(true);
            method = field.getType().getDeclaredMethod("endFling");
            method.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (method != null) {
                method.invoke(field.get(mListView));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    /**
     * Adapter over the month lists: each month takes one title row plus one row per seven cells,
     * and index[i] is the list position of month i's title row. It also owns the selected dates
     * and handles taps on week rows.
     */
    protected class WeeksAdapter extends BaseAdapter implements View.OnTouchListener {

        /**
         * Parses the model's selected-date strings; one SimpleDateFormat instance per adapter.
         */
        private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        public List<ArrayList<CalendarSelectViewHelper.CalendarModel>> getCalendarModelLists() {
            return calendarModelLists;
        }

        private List<ArrayList<CalendarSelectViewHelper.CalendarModel>> calendarModelLists = new ArrayList<ArrayList<CalendarSelectViewHelper.CalendarModel>>();
        private int mTotalWeekCount;
        /**
         * Live selection toggled by onTouch and handed as is to the listener and to every bound
         * week row.
         */
        private List<Calendar> selectedCalendar;

        /**
         * First week row ever created; scrollToDayInternal reads its item height.
         */
        private WeekViewBase mTmpView;

        private int index[];
        private GestureDetector mGestureDetector;
        private boolean mIsShowfourLines;

        public WeeksAdapter(Context context, ArrayList<ArrayList<CalendarSelectViewHelper.CalendarModel>> contentData, int totalMonth,
                            boolean isShowfourLines) {
            // setContentData builds index, which every position query needs; the selected strings
            // are read from the fragment's current dateStrList.
            mGestureDetector = new GestureDetector(context,
                    new CalendarGestureListener());
            this.setContentData(contentData, totalMonth);
            this.mIsShowfourLines = isShowfourLines;
            selectedCalendar = new ArrayList<>();
            parseDateStrList();
        }

        private void parseDateStrList() {
            // Unparsable strings are printed and skipped; the rest become Calendars at the start
            // of that day in the default time zone.
            if (dateStrList != null) {
                for (String sDateTime : dateStrList) {
                    try {
                        Date date = dateFormat.parse(sDateTime);
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date);
                        selectedCalendar.add(calendar);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }
            }
        }

        private void setContentData(ArrayList<ArrayList<CalendarSelectViewHelper.CalendarModel>> contentData, int totalMonth) {
            // Keeps at most totalMonth month lists, as a subList view rather than a copy, then
            // builds index. Example: months of 35, 42 and 35 cells give 6, 7 and 6 rows, so index
            // = {0, 6, 13} and mTotalWeekCount = 19.
            if (contentData != null && contentData.size() >= totalMonth) {
                calendarModelLists = contentData.subList(0, totalMonth);
            } else {
                calendarModelLists = contentData;
            }
            mTotalWeekCount = 0;
            index = new int[calendarModelLists.size()];
            for (int i = 0; i < calendarModelLists.size(); i++) {
                index[i] = mTotalWeekCount;
                mTotalWeekCount += calendarModelLists.get(i).size()
                        / DAYS_PER_WEEK + 1;
            }
        }

        public int[] getIndex() {
            return index;
        }

        public void setIndex(int[] index) {
            this.index = index;
        }

        @Override
        public int getCount() {
            return mTotalWeekCount;
        }

        @Override
        public Object getItem(int position) {
            // The position is used as both item and id.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * 第一个创建的周视图记录在 mTmpView 中，用于获取行高。
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Type 0 rows reuse a MonthTitleHolder view showing the month name; other rows reuse
            // or create a WeekViewBase, run the setValue hook and bind the row's seven cells. The
            // convertView casts hold because getItemViewType keeps the two kinds in separate
            // recycle pools.
            ArrayList<CalendarSelectViewHelper.CalendarModel> dateArrs = new ArrayList<CalendarSelectViewHelper.CalendarModel>();
            int nState = getArrayListFromPosition(position, dateArrs);
            String strTitle = getCurrentPositionMonth(position);
            if (nState == 0) {
                MonthTitleHolder holder;
                if (convertView == null) {
                    View monthTitleView = LayoutInflater.from(parent.getContext()).inflate(ResourceIds.layout.implus_calendar_month_title_layout, null);
                    holder = new MonthTitleHolder();
                    holder.monthTitleTv = (TextView) monthTitleView.findViewById(ResourceIds.id.calendar_month_title);
                    monthTitleView.setTag(holder);
                    convertView = monthTitleView;
                } else {
                    holder = (MonthTitleHolder) convertView.getTag();
                }
                holder.monthTitleTv.setText(strTitle);
            } else {
                WeekViewBase view = (WeekViewBase) convertView;
                if (view == null) {
                    view = CalendarViewBase.this.getCtripWeekView();
                    if (view != null) {
                        view.setCalendarViewBase(CalendarViewBase.this);
                    }
                }

                CalendarViewBase.this.setValue(view);
                if (view != null) {
                    ((WeekViewForSingle) view).setSelectedDate(selectedCalendar);
                    view.init(position, dateArrs, nState, strTitle);

                    // 设置监听
                    view.setOnTouchListener(this);
                    // 使它变成可点击状态
                    view.setClickable(true);
                }

                // Only the first created week view is remembered.
                if (mTmpView == null) {
                    mTmpView = view;
                }
                convertView = view;
            }
            return convertView;
        }

        public WeekViewBase getTmpView() {
            return mTmpView;
        }

        @Override
        public int getViewTypeCount() {
            // Two recycle pools: month titles and week rows.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return getTypeFromPosition(position);
        }

        private int getNextMonthPosition(int nCurrent) {
            // Position of the next month's title row after nCurrent, scanning month starts from
            // the second last backwards. With index {0, 6, 11}: 5 gives 6, 8 gives 11, and 6 gives
            // 6 because a title row is not strictly after its own start. A single month or
            // position 0 gives 0; in the last month the result is the last month's start, so 12
            // gives 11.
            if (index.length == 1) {
                return 0;
            } else {
                for (int i = index.length - 2; i >= 0; i--) {
                    if (nCurrent > index[i]) {
                        return index[i + 1];
                    }
                }
            }
            return 0;
        }

        private int getCurrentMonthPosition(int nCurrent) {
            // Title-row position of the month containing nCurrent: with index {0, 6, 11}, 8 gives
            // 6.
            for (int i = index.length - 1; i >= 0; i--) {
                if (nCurrent >= index[i]) {
                    return index[i];
                }
            }
            return 0;
        }

        private String getCurrentPositionMonth(int position) {
            // Returns the "year年month月" label only for a month's title row, and "" for week rows
            // or months with fewer than eight cells. Year and month come from cell
            // Calendar.SATURDAY, which equals 7, the start of the second week row; Calendar.MONTH
            // is 0-based, hence the + 1.
            int current = 0;
            int k = 0;
            // Finds month k and row offset current: the first month start greater than position
            // marks the month after k, and a position at or past the last start belongs to the
            // last month. With index {0, 6, 11}: 7 gives k 1, current 1; 6 gives k 1, current 0;
            // 12 gives k 2, current 1.
            for (int i = 0; i < index.length; i++) {
                if (position < index[i]) {
                    if (--i >= 0) {
                        k = i;
                        current = position - index[i];
                    } else {
                        current = position;
                    }
                    break;
                } else if (position >= index[index.length - 1]) {
                    k = index.length - 1;
                    if (k >= 0) {
                        current = position - index[k];
                    }
                    break;
                }
            }
            if (current != 0) {
                return "";
            }

            if (k >= calendarModelLists.size() || calendarModelLists.get(k).size() <= Calendar.SATURDAY) {
                return "";
            }
            return calendarModelLists.get(k)
                    .get(Calendar.SATURDAY)
                    .getCalendar()
                    .get(Calendar.YEAR)
                    + "年"
                    + (calendarModelLists.get(k).get(Calendar.SATURDAY)
                    .getCalendar().get(Calendar.MONTH) + 1) + "月";
        }

        /**
         * @param position
         * @return 0 (month title) or 1 (week row)
         */
        private int getTypeFromPosition(int position) {
            // Same month lookup as getCurrentPositionMonth; offset 0 is a title row and gives type
            // 0.
            int current = 0;
            int k = 0;
            for (int i = 0; i < index.length; i++) {
                if (position < index[i]) {
                    if (--i >= 0) {
                        k = i;
                        current = position - index[i];
                    } else {
                        current = position;
                    }
                    break;
                } else if (position >= index[index.length - 1]) {
                    k = index.length - 1;
                    if (k >= 0) {
                        current = position - index[k];
                    }
                    break;
                }
            }
            if (current == 0) {
                return 0;
            } else {
                return 1;
            }
        }

        private int getArrayListFromPosition(int position,
                                             ArrayList<CalendarSelectViewHelper.CalendarModel> list) {
            // Same lookup; for a week row it appends the seven cells (current - 1) * 7 through
            // (current - 1) * 7 + 6 of month k to list and returns 1, while a title row leaves
            // list untouched and returns 0. Example: position 8 with index {0, 6, 11} is the
            // second week of month 1, cells 7 to 13.
            int current = 0, k = 0;
            for (int i = 0; i < index.length; i++) {
                if (position < index[i]) {
                    if (--i >= 0) {
                        k = i;
                        current = position - index[i];
                    } else {
                        current = position;
                    }
                    break;
                } else if (position >= index[index.length - 1]) {
                    k = index.length - 1;
                    if (k >= 0) {
                        current = position - index[k];
                    }
                    break;
                }
            }
            if (current >= 1) {

                ArrayList<CalendarSelectViewHelper.CalendarModel> weekModels = new ArrayList<CalendarSelectViewHelper.CalendarModel>();
                for (int i = 0; i < DAYS_PER_WEEK; i++) {
                    weekModels
                            .add(calendarModelLists.get(k).get(
                                    (current - 1) * DAYS_PER_WEEK + i));
                }
                list.addAll(weekModels);
            } else if (current == 0) {
                return 0;
            }
            return 1;
        }

        public View getSelectDayView() {
            return selectDayView;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Consumes the event only when the list is enabled and the detector reports a single
            // tap; other events return false. A tap on a day row finds the tapped cell, stores its
            // pop view tagged with the cell's left offset, and toggles an in-month date in the
            // selection before calling onDateSelected.
            currenTouchView = v;
            boolean bResult = true;
            boolean gestureReturn = mGestureDetector.onTouchEvent(event);
            if (mListView != null && mListView.isEnabled() && gestureReturn) {
                WeekViewBase weekView = (WeekViewBase) v;
                if (weekView.getType() == CalendarViewBase.DAYSNUMBER) {
                    CalendarSelectViewHelper.CalendarModel dateClicked = weekView.getDateFromOffset(event.getX());
                    selectDayView = weekView.getSelectDayPopView(event.getX());
                    // Column from touch x: with 100px cells a tap at x 250 is column 2, so
                    // location[0] becomes 200 while location[1] keeps the row's screen y.
                    int xOffset = (int) (event.getX() / weekView.getItemWidth());
                    int shouldOffsetWidth = xOffset * weekView.getItemWidth();
                    int[] location = new int[2];
                    weekView.getLocationOnScreen(location);
                    location[0] = shouldOffsetWidth;
                    selectDayView.setTag(location);
                    if (dateClicked != null && dateClicked.isWithinCurrentMonth()) {
                        // contains and remove use Calendar.equals, which compares the exact
                        // instant and calendar settings, so a date toggles off only if its
                        // Calendar equals the stored one.
                        if (selectedCalendar.contains(dateClicked.getCalendar())) {
                            selectedCalendar.remove(dateClicked.getCalendar());
                        } else {
                            selectedCalendar.add(dateClicked.getCalendar());
                        }
                        onDateTapped(selectedCalendar);
                    }
                }
            } else {
                bResult = false;
            }
            return bResult;
        }

        /**
         * 处理日期点击
         */
        private void onDateTapped(List<Calendar> selectedDate) {
            onDateSelected(selectedDate);
        }

        // 描述点击的手势
        class CalendarGestureListener extends GestureDetector.SimpleOnGestureListener {

            /**
             * The detector reports true through this single-tap callback, while scroll and fling
             * return false, so onTouch returns false for drags.
             */
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                    float distanceX, float distanceY) {
                return false;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2,
                                   float velocityX, float velocityY) {
                return false;
            }
        }

        /**
         * Caches the title TextView on a recycled title row.
         */
        class MonthTitleHolder {
            TextView monthTitleTv;
        }

    }

    /**
     * A duration of 0 or less keeps the default smooth-scroll speed in scrollToDay.
     */
    public void setScrollDuration(int nDuration) {
        scrollDuration = nDuration;
    }

    @Override
    public void onDestroyView() {
        // View references are dropped here, but allDates is kept, so loadData returns early when
        // the view is created again.
        if (isResetDataAtDestroy) {
            CalendarSelectViewHelper.getInstance().resetCalendarModel();
        }
        currenTouchView = null;
        mCalendarViewTitle = null;
        mContent = null;
        mListView = null;
        mMonthTitle = null;
        selectDayView = null;
        super.onDestroyView();
    }

    protected void finishAnimation() {

    }

    /**
     * Takes effect only if set before onCreateView, where the title bar visibility is decided.
     */
    public void setOpenViewCalendar(boolean openViewCalendar) {
        isOpenViewCalendar = openViewCalendar;
    }

    protected void finishActivity() {
        // Finishes the host activity when attached; does nothing otherwise.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
