/*
 * This activity completes the round trip that CalendarManager starts. It reads the model from the
 * intent, hosts the chosen fragment in the content container, and turns the fragment's selection
 * callback into the result intent. When the activity is recreated, the fragment manager restores
 * the fragment, so only the flag and the listener are set again.
 */
package com.ctrip.implus.kit.view.widget.calendar;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Hosts the calendar fragment named by the CalendarModel it was started with. When the fragment
 * reports the picked days, they are returned as "yyyy-MM-dd" strings in ascending order with
 * RESULT_OK; leaving the page otherwise returns RESULT_CANCELED.
 */
public class CalendarSelectActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing model finishes the activity without setting a result, which the caller
        // receives as RESULT_CANCELED.
        CalendarModel model = (CalendarModel) getIntent().getSerializableExtra(CalendarManager.KEY_CALENDAR_MODEL);
        if (model == null) {
            finish();
            return;
        }
        // A fragment can already be in the container only on a restore; a fresh start always
        // builds a new one.
        CalendarViewBase fragment = savedInstanceState == null ? null
                : (CalendarViewBase) getSupportFragmentManager().findFragmentById(android.R.id.content);
        boolean isNew = fragment == null;
        if (isNew) {
            fragment = createFragment(model);
            Bundle args = new Bundle();
            args.putSerializable(CalendarManager.KEY_CALENDAR_MODEL, model);
            args.putBoolean("key_calendar_jumpfirst", false);
            fragment.setArguments(args);
        }
        // Set before the fragment builds its view, which reads both.
        fragment.setOpenViewCalendar(model.isOpenViewCalendar());
        // The listener refers to this activity instance, so it is set on every create, including
        // for restored fragments.
        fragment.setCalendarSingleSelectListener(this::deliverResult);
        if (isNew) {
            // commitNow attaches the fragment synchronously, after the flag and the listener are
            // already in place.
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
        }
    }

    private static CalendarViewBase createFragment(CalendarModel model) {
        Class<? extends CalendarViewBase> fragmentClass = model.getCalendarFragment();
        if (fragmentClass != null) {
            try {
                // newInstance needs an accessible no-argument constructor; on any failure, the
                // trace is printed and the single-select page is used.
                return fragmentClass.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new CalendarViewForSingle();
    }

    private void deliverResult(List<Calendar> selectedDate) {
        List<Calendar> days = new ArrayList<>();
        if (selectedDate != null) {
            days.addAll(selectedDate);
        }
        // Calendar compares by instant, so the days sort in ascending order. Two picks of the same
        // day then format to the same string, and only the first is kept.
        Collections.sort(days);
        // Locale.US keeps the digits ASCII whatever the device locale is.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        ArrayList<String> dates = new ArrayList<>();
        for (Calendar day : days) {
            String date = format.format(day.getTime());
            if (!dates.contains(date)) {
                dates.add(date);
            }
        }
        Intent data = new Intent();
        data.putStringArrayListExtra(CalendarManager.KEY_RESULT_DATES, dates);
        setResult(RESULT_OK, data);
        finish();
    }
}
