/*
 * Shows a five-wheel date-and-time picker inside a React Native view and reports each user change
 * to JavaScript as a "topChange" event with year, month, day, hour and min. The selected value
 * lives in mCurrentDate, a five-element list indexed year, month, day, hour, minute. The month is
 * held zero-based there, while its wheel shows it one-based. setDate fills and refreshes every
 * wheel from that list, clamped between mMinimumDate and mMaximumDate; after the first setDate,
 * changes to the bounds or the minute step also trigger a full refresh. A wheel scroll goes
 * through onItemSelectedInner, which rebuilds the date, clamps it, scrolls the affected wheels and
 * notifies JavaScript.
 */
package com.lantalio.react.views.picker.timepicker;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.lantalio.react.qrnlib.R;
import com.lantalio.react.views.picker.wheel.NumericWheelAdapter;
import com.lantalio.react.views.picker.wheel.OnItemSelectedListener;
import com.lantalio.react.views.picker.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;

public class QTimePicker extends LinearLayout {

    /**
     * Each constant decides which wheels setType hides and the text size it applies to all five
     * wheels.
     */
    public static enum Type {
        ALL, YEAR_MONTH_DAY, HOURS_MINS, MONTH_DAY_HOUR_MIN, YEAR_MONTH
    }

    private ReactContext mReactContext;

    private Type mType;

    /**
     * Minute wheel step; setMinuteInterval turns 0 into 1, and onItemSelectedInner treats any
     * value below 1 as 1.
     */
    private int mMinuteInterval = 1;

    private int mTimeZoneOffsetInMinutes;
    /**
     * Becomes true on the first setDate; until then the bounds and interval setters only store
     * their values without refreshing, since there is no current date to show.
     */
    private boolean mIsDateInitialized = false;

    /**
     * Five values: year, zero-based month, day, hour, minute. Example: 2024-05-09 13:30 is held as
     * [2024, 4, 9, 13, 30].
     */
    private List<Integer> mCurrentDate;

    private List<Integer> mMinimumDate;

    private List<Integer> mMaximumDate;

    /**
     * Created in init, released when the view leaves the window and recreated when it returns, so
     * the wheels must be handed the new pool again.
     */
    private SoundPool mSoundPool;
    private int mSourceId;
    private boolean mSoundOpen = false;

    private WheelView wv_year;
    private WheelView wv_month;
    private WheelView wv_day;
    private WheelView wv_hours;
    private WheelView wv_minutes;

    public QTimePicker(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // The cast requires the view to be built with a ReactContext; notifyJs later uses it to
        // reach the JavaScript event emitter.
        mReactContext = (ReactContext) context;
        // A pool of one stream on the system audio stream, loading the click sound that wheels
        // play when sound is on.
        mSoundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 0);
        mSourceId = mSoundPool.load(mReactContext, R.raw.click, 1);
        LinearLayout layout = (LinearLayout) (LayoutInflater.from(context)).inflate(
                R.layout.layout_time_picker_view, null);
        initWheelViews(mReactContext, layout);
        // Listeners must be set after initWheelViews, because they are attached to the wheel
        // fields it fills.
        initWheelViewListener(this);
        addView(layout);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only rebuilt after a detach released it; setSound with the stored flag gives the wheels
        // the new pool and sample id.
        if (mSoundPool == null) {
            mSoundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 0);
            mSourceId = mSoundPool.load(mReactContext, R.raw.click, 1);
            setSound(mSoundOpen);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mSoundPool != null) {
            mSoundPool.release();
            mSoundPool = null;
        }
    }

    private void initWheelViews(Context context, LinearLayout layout) {
        wv_year = (WheelView) layout.findViewById(R.id.time_year);
        wv_month = (WheelView) layout.findViewById(R.id.time_month);
        wv_day = (WheelView) layout.findViewById(R.id.time_day);
        wv_hours = (WheelView) layout.findViewById(R.id.time_hour);
        wv_minutes = (WheelView) layout.findViewById(R.id.time_min);

        wv_year.setLabel(context.getString(R.string.pub_react_pickerview_year));
        wv_month.setLabel(context.getString(R.string.pub_react_pickerview_month));
        wv_day.setLabel(context.getString(R.string.pub_react_pickerview_day));
        wv_hours.setLabel(context.getString(R.string.pub_react_pickerview_hours));
        wv_minutes.setLabel(context.getString(R.string.pub_react_pickerview_minutes));
    }

    /**
     * The first argument each listener passes to onItemSelectedInner is the mCurrentDate index its
     * wheel edits; only the minute wheel passes the configured step, the others step by 1.
     */
    private void initWheelViewListener(ViewGroup pickerContainerView) {
        OnItemSelectedListener listenerYear = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                onItemSelectedInner(0, index, 1);
            }
        };

        OnItemSelectedListener listenerMonth = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                onItemSelectedInner(1, index, 1);
            }
        };

        OnItemSelectedListener listenerDay = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                onItemSelectedInner(2, index, 1);
            }
        };

        OnItemSelectedListener listenerHours = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // In hours-and-minutes mode the current date is first passed through
                // QDateUtil.updateCurrentDate with the bounds and the hour index, and the result
                // replaces mCurrentDate before the common handling.
                if (mType == QTimePicker.Type.HOURS_MINS) {
                    mCurrentDate = QDateUtil.updateCurrentDate(mCurrentDate, mMinimumDate,
                            mMaximumDate, index, 3);
                }
                onItemSelectedInner(3, index, 1);
            }
        };

        OnItemSelectedListener listenerMintues = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                onItemSelectedInner(4, index, mMinuteInterval);
            }
        };

        wv_year.setOnItemSelectedListener(listenerYear);
        wv_month.setOnItemSelectedListener(listenerMonth);
        wv_day.setOnItemSelectedListener(listenerDay);
        wv_hours.setOnItemSelectedListener(listenerHours);
        wv_minutes.setOnItemSelectedListener(listenerMintues);

    }

    /**
     * Turns a wheel position into a field value, clamps the new date to the bounds, scrolls the
     * wheels that changed, stores the result and notifies JavaScript; nothing happens if the value
     * equals the current one.
     */
    private void onItemSelectedInner(int index, int position, int interval) {
        if (interval < 1) {
            interval = 1;
        }
        // 滚动后的值
        int newDateValue = QDateUtil.getVisibleItemRange(mCurrentDate, index)[0] + position
                * interval;
        // The month wheel lists one-based months while the list stores zero-based ones. Example:
        // position 4 on a wheel starting at 1 gives 1 + 4 = 5, stored as 4. For minutes, start 0,
        // step 15 and position 2 give 30.
        if (index == 1) {
            newDateValue--;
        }

        // 和原来值不相同时才进行更新操作
        if (newDateValue != mCurrentDate.get(index)) {
            // Works on a copy so the old values stay available below for deciding which wheels to
            // scroll.
            int length = mCurrentDate.size();
            int i = index;
            List<Integer> newDate = new ArrayList<Integer>();
            for (int j = 0; j < length; j++) {
                newDate.add(j, mCurrentDate.get(j));
            }
            newDate.set(index, newDateValue);
            // 修正之后的最小日期
            List<Integer> fixedMinDate = getFixedMinDate(index, interval);
            // 修正之后的最大日期
            List<Integer> fixedMaxDate = getFixedMaxDate(index, interval);

            // 新值 < 最小值
            if (QDateUtil.compareDate(fixedMinDate, newDate) > 0) {
                // Clamping replaces newDate with the whole bound date it crossed, so fields other
                // than the edited one can change too.
                QDateUtil.cloneDate(newDate, fixedMinDate);
            } else if (QDateUtil.compareDate(newDate, fixedMaxDate) > 0) {
                // 新值 > 最大值
                QDateUtil.cloneDate(newDate, fixedMaxDate);
            }

            // Fields before the edited one are never rescrolled; later ones are rescrolled only if
            // clamping changed them, and the edited field is always handled. Hidden wheels are
            // skipped.
            for (i = index; i < length; i++) {
                int oldValue = mCurrentDate.get(i);
                int newValue = newDate.get(i);
                if (i != index && oldValue == newValue) {
                    continue;
                }
                switch (i) {
                    case 0:
                        if (wv_year.getVisibility() == VISIBLE)
                            wv_year.setObjectByScroll(newValue);
                        break;
                    case 1:
                        if (wv_month.getVisibility() == VISIBLE)
                            wv_month.setObjectByScroll(newValue + 1);
                        break;
                    case 2:
                        if (wv_day.getVisibility() == VISIBLE)
                            wv_day.setObjectByScroll(newValue);

                        break;
                    case 3:
                        if (wv_hours.getVisibility() == VISIBLE)
                            wv_hours.setObjectByScroll(newValue);

                        break;
                    case 4:
                        if (wv_minutes.getVisibility() == VISIBLE)
                            wv_minutes.setObjectByScroll(newValue);
                        break;
                    default:
                        break;
                }
            }
            // mCurrentDate is updated only after the scroll loop, since that loop compares against
            // its old values.
            QDateUtil.cloneDate(mCurrentDate, newDate);
            // A new year or month can change the number of days, so the day wheel is rebuilt with
            // a fresh range.
            if (index == 0 || index == 1) {
                refreshDayView();
            }
            notifyJs(QTimePicker.this);
        }
    }

    /**
     * Returns mMinimumDate itself when no rounding is needed, otherwise a copy with the field at
     * dateIndex rounded down to a multiple of interval. Example: interval 15 and a minimum minute
     * of 10 give 10 - 10 % 15 = 0.
     */
    private List<Integer> getFixedMinDate(int dateIndex, int interval) {
        int min = mMinimumDate.get(dateIndex);
        int diff = min % interval;
        List<Integer> tempMinDate;
        if (interval > 1 && diff != 0) {
            tempMinDate = new ArrayList<Integer>();
            for (int k = 0; k < mMinimumDate.size(); k++) {
                tempMinDate.add(k, mMinimumDate.get(k));
            }
            tempMinDate.set(dateIndex, min - diff);
        } else {
            tempMinDate = mMinimumDate;
        }
        return tempMinDate;
    }

    /**
     * Same as getFixedMinDate for the maximum: interval 15 and a maximum minute of 50 give 50 - 50
     * % 15 = 45.
     */
    private List<Integer> getFixedMaxDate(int dateIndex, int interval) {
        int max = mMaximumDate.get(dateIndex);
        int diff = max % interval;
        List<Integer> tempMaxDate;
        if (interval > 1 && diff != 0) {
            tempMaxDate = new ArrayList<Integer>();
            for (int k = 0; k < mMaximumDate.size(); k++) {
                tempMaxDate.add(k, mMaximumDate.get(k));
            }
            tempMaxDate.set(dateIndex, max - diff);
        } else {
            tempMaxDate = mMaximumDate;
        }
        return tempMaxDate;
    }

    /**
     * verifyDate must run first so each wheel refresh reads a non-null current date that lies
     * inside the bounds.
     */
    private void refreshView() {
        verifyDate();
        refreshYearView();
        refreshMonthView();
        refreshDayView();
        refreshHourView();
        refreshMinView();
    }

    /**
     * 对日期进行必要的修正，防止日期越界
     */
    private void verifyDate() {
        // Missing or empty bounds fall back to fixed defaults. A missing current date starts as a
        // copy of the minimum, and an out-of-range one is overwritten with the bound it crossed.
        if (mMinimumDate == null || mMinimumDate.size() <= 0) {
            mMinimumDate = QDateUtil.convertToDateArray("1900-01-01 00:00");
        }
        if (mMaximumDate == null || mMaximumDate.size() <= 0) {
            mMaximumDate = QDateUtil.convertToDateArray("2100-01-01 00:00");
        }
        if (mCurrentDate == null || mCurrentDate.size() <= 0) {
            mCurrentDate = new ArrayList<Integer>(mMinimumDate);
        } else if (QDateUtil.compareDate(mMinimumDate, mCurrentDate) > 0) {
            QDateUtil.cloneDate(mCurrentDate, mMinimumDate);
        } else if (QDateUtil.compareDate(mCurrentDate, mMaximumDate) > 0) {
            QDateUtil.cloneDate(mCurrentDate, mMaximumDate);
        }
    }

    private void refreshYearView() {
        Integer[] range = QDateUtil.getVisibleItemRange(mCurrentDate, 0);
        wv_year.setAdapter(new NumericWheelAdapter(range[0], range[1]));
        // Wheel positions count from the range start. Example: a range starting at 1900 and year
        // 2024 select item 124.
        wv_year.setCurrentItem(mCurrentDate.get(0) - range[0]);
    }

    private void refreshMonthView() {
        Integer[] range = QDateUtil.getVisibleItemRange(mCurrentDate, 1);
        wv_month.setAdapter(new NumericWheelAdapter(range[0], range[1]));
        // Adds 1 because the wheel shows one-based months. Example: a range starting at 1 and
        // stored month 4 select item 4, which shows 5.
        wv_month.setCurrentItem(mCurrentDate.get(1) + 1 - range[0]);
    }

    private void refreshDayView() {
        Integer[] range = QDateUtil.getVisibleItemRange(mCurrentDate, 2);
        wv_day.setAdapter(new NumericWheelAdapter(range[0], range[1]));
        wv_day.setCurrentItem(mCurrentDate.get(2) - range[0]);
    }

    private void refreshHourView() {
        Integer[] range = QDateUtil.getVisibleItemRange(mCurrentDate, 3);
        wv_hours.setAdapter(new NumericWheelAdapter(range[0], range[1]));
        wv_hours.setCurrentItem(mCurrentDate.get(3) - range[0]);
    }

    private void refreshMinView() {
        Integer[] range = QDateUtil.getVisibleItemRange(mCurrentDate, 4);
        wv_minutes.setAdapter(new NumericWheelAdapter(range[0], range[1], mMinuteInterval));
        // Positions are counted in steps. Example: range start 0, step 15 and minute 30 select
        // item 2.
        wv_minutes.setCurrentItem((mCurrentDate.get(4) - range[0]) / mMinuteInterval);
    }

    /**
     * The event is addressed to this view's id under "topChange"; the month goes out zero-based,
     * as stored.
     */
    private void notifyJs(ViewGroup pickerContainerView) {
        WritableMap event = Arguments.createMap();
        event.putInt("year", mCurrentDate.get(0));
        event.putInt("month", mCurrentDate.get(1));
        event.putInt("day", mCurrentDate.get(2));
        event.putInt("hour", mCurrentDate.get(3));
        event.putInt("min", mCurrentDate.get(4));

        mReactContext.getJSModule(RCTEventEmitter.class).receiveEvent(pickerContainerView.getId(),
                "topChange", event);
    }

    public void setType(Type type) {
        mType = type;
        int textSize;

        // YEAR_MONTH falls through into YEAR_MONTH_DAY, so it hides the day wheel as well as hours
        // and minutes. Layouts that leave fewer wheels visible get size 24, the others 18.
        switch (this.mType) {
            case ALL:
                textSize = 18;
                break;
            case YEAR_MONTH:
                wv_day.setVisibility(View.GONE);
            case YEAR_MONTH_DAY:
                wv_hours.setVisibility(View.GONE);
                wv_minutes.setVisibility(View.GONE);
                textSize = 24;
                break;
            case HOURS_MINS:
                wv_year.setVisibility(View.GONE);
                wv_month.setVisibility(View.GONE);
                wv_day.setVisibility(View.GONE);
                textSize = 24;
                break;
            case MONTH_DAY_HOUR_MIN:
                wv_year.setVisibility(View.GONE);
                textSize = 18;
                break;
            default:
                textSize = 6;
                break;
        }
        wv_day.setTextSize(textSize);
        wv_month.setTextSize(textSize);
        wv_year.setTextSize(textSize);
        wv_hours.setTextSize(textSize);
        wv_minutes.setTextSize(textSize);
    }

    public void setDate(List<Integer> date) {
        // 日期未变化时不刷新
        if (mCurrentDate != null && date != null
                && QDateUtil.compareDate(mCurrentDate, date) == 0) {
            return;
        }
        // The list is kept as given, not copied.
        mCurrentDate = date;
        if (!mIsDateInitialized) {
            mIsDateInitialized = true;
        }
        refreshView();

    }

    /**
     * @param maximumDate Must be List<Integer>
     */
    public void setMaximumDate(List<Integer> maximumDate) {
        mMaximumDate = maximumDate;
        // Before the first setDate only the bound is stored; the next setDate applies it.
        if (mIsDateInitialized) {
            refreshView();
        }
    }

    /**
     * @param minimumDate Must be List<Integer>
     */
    public void setMinimumDate(List<Integer> minimumDate) {
        mMinimumDate = minimumDate;
        if (mIsDateInitialized) {
            refreshView();
        }
    }

    public void setMinuteInterval(int minuteInterval) {
        mMinuteInterval = minuteInterval;
        // Zero would divide by zero in refreshMinView, so it becomes 1.
        if (mMinuteInterval == 0) {
            mMinuteInterval = 1;
        }
        if (mIsDateInitialized) {
            refreshView();
        }
    }

    public void setTimeZoneOffsetInMinutes(int timeZoneOffsetInMinutes) {
        mTimeZoneOffsetInMinutes = timeZoneOffsetInMinutes;
    }

    /**
     * Applies the same cyclic flag to all five wheels, hidden ones included.
     */
    public void setCyclic(boolean is_Cyclic) {
        wv_year.setCyclic(is_Cyclic);
        wv_month.setCyclic(is_Cyclic);
        wv_day.setCyclic(is_Cyclic);
        wv_hours.setCyclic(is_Cyclic);
        wv_minutes.setCyclic(is_Cyclic);
    }

    /**
     * The flag is kept so onAttachedToWindow can hand a rebuilt pool to the wheels; while the pool
     * is released, the wheels get nothing until reattach.
     */
    public void setSound(boolean is_open) {
        mSoundOpen = is_open;
        if (is_open && mSoundPool != null) {
            wv_year.setSound(mSoundPool, mSourceId);
            wv_month.setSound(mSoundPool, mSourceId);
            wv_day.setSound(mSoundPool, mSourceId);
            wv_hours.setSound(mSoundPool, mSourceId);
            wv_minutes.setSound(mSoundPool, mSourceId);
        }
    }
}
