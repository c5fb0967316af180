/*
 * A bottom-anchored dialog lets the user pick a new booking time for an order, limited to one day
 * either side of the current booking time, with three wheels for date, hour and minute. The static
 * show method puts the booking time and order id into the arguments and sets the listener on the
 * instance. onCreateView finds the wheels, and onActivityCreated then parses the time, builds the
 * item lists and presets the wheels. getSelectedTime turns the three wheel positions into a GMT+8
 * calendar, which clampWheel compares with the allowed window. requestBookTimeChange sends a
 * chosen time to the server with a callback that holds the dialog.
 */
package com.preference.driver.ui.activity.fragment.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.preference.driver.R;
import com.preference.driver.http.HttpRequest;
import com.preference.driver.http.RequestExtras;
import com.preference.driver.http.ServiceMap;
import com.preference.driver.toast.ThrottledClickListener;
import com.preference.driver.tools.DateUtils;
import com.preference.driver.tools.QLog;
import com.preference.driver.tools.QLog.LogTag;
import com.preference.driver.ui.activity.BaseActivity;
import com.preference.driver.ui.view.WheelView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

public class ChangeBookTimeDialog extends BaseDialogFragment {

    WheelView dateWheel;
    WheelView hourWheel;
    WheelView minuteWheel;
    View okButton;
    View cancelButton;
    /**
     * The booking time shifted back and forward by one whole day; they bound the selectable range
     * and also supply the first and third date items.
     */
    Calendar minTime;
    Calendar maxTime;
    Calendar bookTime;
    /**
     * Holds exactly three labels in a fixed order: index 0 is the day before, 1 the booking day, 2
     * the day after. getSelectedTime depends on this order.
     */
    ArrayList<String> dateItems = new ArrayList<String>(3);
    /**
     * Each hour and minute item sits at the index equal to its value, so a wheel's selected index
     * can be used directly as the hour or minute.
     */
    ArrayList<String> hourItems = new ArrayList<String>(24);
    ArrayList<String> minuteItems = new ArrayList<String>(60);
    String orderId;
    OnBookTimeChangedListener timeListener;
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    Handler handler = new ChangeBookTimeHandler(this);

    // Sends the new book time of the order to the server.
    static void requestBookTimeChange(ChangeBookTimeDialog dialog, String changeBookTime) {
        // The hosting activity must be a BaseActivity, or the cast throws ClassCastException.
        RequestExtras extras = new RequestExtras();
        extras.put("orderId", dialog.orderId);
        extras.put("changeBookTime", changeBookTime);
        HttpRequest.getInstance()
                .request((BaseActivity) dialog.getActivity(), ServiceMap.remark_bookTimeChange, extras,
                        new BookTimeChangeCallback(dialog));
    }

    /**
     * Only the two strings go into the arguments; the listener is assigned straight to the field.
     */
    public static void showChangeBookTimeDialog(FragmentActivity activity, String bookTime, String orderId,
                                                OnBookTimeChangedListener listener) {
        ChangeBookTimeDialog dialog = new ChangeBookTimeDialog();
        Bundle args = new Bundle(1);
        args.putString("booktime", bookTime);
        args.putString("orderId", orderId);
        dialog.setArguments(args);
        dialog.timeListener = listener;
        dialog.show(activity.getSupportFragmentManager(), "ChangeBookTimeDialog");
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With no arguments, or an empty time or order id, the dialog dismisses itself before any
        // wheel is filled. The state-loss variant avoids an exception when state has already been
        // saved.
        if (getArguments() == null) {
            dismissAllowingStateLoss();
            return;
        }
        String bookTimeString = getArguments().getString("booktime");
        orderId = getArguments().getString("orderId");
        if (TextUtils.isEmpty(bookTimeString) || TextUtils.isEmpty(orderId)) {
            dismissAllowingStateLoss();
            return;
        }

        // For a booking at 14:30, minTime is 14:30 the day before and maxTime is 14:30 the day
        // after, so the window spans 48 hours.
        bookTime = getGmt8Calendar();
        bookTime.setTime(DateUtils.parseDateTimeSeconds(bookTimeString));

        minTime = getGmt8Calendar();
        minTime.setTime(bookTime.getTime());
        minTime.add(Calendar.DATE, -1);

        maxTime = getGmt8Calendar();
        maxTime.setTime(bookTime.getTime());
        maxTime.add(Calendar.DATE, 1);

        // Adds date items.
        addDateItem(minTime);
        addDateItem(bookTime);
        addDateItem(maxTime);

        // Pads single digits, so 7 becomes "07点" and 15 stays "15点".
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                hourItems.add("0" + i + "点");
            } else {
                hourItems.add(i + "点");
            }
        }

        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                minuteItems.add("0" + i + "分");
            } else {
                minuteItems.add(i + "分");
            }
        }

        dateWheel.setItems(dateItems);
        // Index 1 is the booking day itself.
        dateWheel.setSeletion(1);

        hourWheel.setItems(hourItems);
        hourWheel.setSeletion(bookTime.get(Calendar.HOUR_OF_DAY));

        minuteWheel.setItems(minuteItems);
        minuteWheel.setSeletion(bookTime.get(Calendar.MINUTE));

        cancelButton.setOnClickListener(new ThrottledClickListener(new CancelClickListener(this)));
        okButton.setOnClickListener(new ThrottledClickListener(new ChangeBookTimeConfirmListener(this)));
    }


    /**
     * Takes year, month and day from the calendar that matches the date wheel index, and hour and
     * minute from the other two wheels. It keeps the booking time's seconds. For example, date
     * index 0, hour 9 and minute 5 with a booking second of 30 gives 09:05:30 on the previous day.
     * Any index outside 0 to 2 falls back to the booking day through default.
     */
    final Calendar getSelectedTime() {
        Calendar calendar = getGmt8Calendar();

        int year;
        int month;
        int day;

        // Sets day common.
        switch (dateWheel.getSelectedIndex()) {
            default:
            case 1:
                year = bookTime.get(Calendar.YEAR);
                month = bookTime.get(Calendar.MONTH);
                day = bookTime.get(Calendar.DAY_OF_MONTH);
                break;

            case 0:
                year = minTime.get(Calendar.YEAR);
                month = minTime.get(Calendar.MONTH);
                day = minTime.get(Calendar.DAY_OF_MONTH);
                break;

            case 2:
                year = maxTime.get(Calendar.YEAR);
                month = maxTime.get(Calendar.MONTH);
                day = maxTime.get(Calendar.DAY_OF_MONTH);
                break;
        }

        // Gets hour & minute.
        int hour = hourWheel.getSelectedIndex();
        int minute = minuteWheel.getSelectedIndex();

        // Clearing first drops the milliseconds and other fields taken from the current moment,
        // which would otherwise skew the before and after checks in clampWheel.
        calendar.clear();
        calendar.set(year, month, day, hour, minute, bookTime.get(Calendar.SECOND));
        LogTag tag = LogTag.gxw;
        calendar.toString();
        QLog.logi();
        return calendar;
    }

    /**
     * Builds a label of month-day plus weekday name. The order of calls decides each label's
     * index.
     */
    private void addDateItem(Calendar calendar) {
        String monthDay = DateUtils.formatMonthDay(calendar.getTime());
        String dayOfWeek = DateUtils.getWeekdayName(calendar.getTime());
        dateItems.add(monthDay + " " + dayOfWeek);
    }

    /**
     * Uses a fixed GMT+8 zone instead of the device default, so the wheels show the same hour and
     * day on any device.
     */
    static Calendar getGmt8Calendar() {
        return Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
    }


    @Override
    public void onCreate( @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Frameless style with the bottom full-width theme; the window layout itself is set in
        // onStart.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.dialog_bottom_full);
        setCancelable(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The title feature has to be turned off before the content is inflated and attached.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentView = inflater.inflate(R.layout.dialog_change_book_time, container, false);
        okButton = contentView.findViewById(R.id.ok);
        cancelButton = contentView.findViewById(R.id.cacel);
        dateWheel = (WheelView) contentView.findViewById(R.id.mmdd);
        hourWheel = (WheelView) contentView.findViewById(R.id.hh);
        minuteWheel = (WheelView) contentView.findViewById(R.id.mm);

        dateWheel.setOnWheelViewListener(new StartTimeWheelListener(this));
        hourWheel.setOnWheelViewListener(new HourWheelListener(this));
        minuteWheel.setOnWheelViewListener(new MinuteWheelListener(this));
        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window win = getDialog().getWindow();
        // Make dialog cover the whole screen width.
        WindowManager.LayoutParams lp = win.getAttributes();
        // Anchors the dialog to the bottom edge at full width; the transparent background lets the
        // layout's own background show.
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(lp);
        win.setBackgroundDrawable( new ColorDrawable(android.graphics.Color.TRANSPARENT));
    }

    /**
     * Sets only the given wheel back to the window edge's value for the given calendar field when
     * the combined time leaves the window. For example, with a booking at 14:30, choosing index 0
     * and hour 10 gives 10:30 the day before, which is earlier than minTime; passing HOUR_OF_DAY
     * then moves the hour wheel to 14.
     */
    final void clampWheel( WheelView wheel, int unit) {
        Calendar seletedTime = getSelectedTime();
        if (seletedTime.before(minTime)) {
            wheel.setSeletion(minTime.get(unit));
        } else if (seletedTime.after(maxTime)) {
            wheel.setSeletion(maxTime.get(unit));
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LogTag tag = LogTag.ActivityManager;
        QLog.logi();
        // Builds the default dialog and makes a touch outside it cancel the dialog, which matches
        // setCancelable(true) in onCreate.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if( dialog != null ) {
            dialog.setCanceledOnTouchOutside(true);
        }

        return dialog;
    }
}
