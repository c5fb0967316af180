package com.ctrip.implus.kit.view.widget.calendar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the calendar page for a result and reads the picked days back. The picked days come back
 * as "yyyy-MM-dd" strings in ascending order.
 */
public class CalendarManager {
    static final String KEY_CALENDAR_MODEL = "key_CtripCalendarModel";
    static final String KEY_RESULT_DATES = "key_calendar_result_dates";

    /**
     * Opens the calendar from a fragment; the result arrives in the fragment's onActivityResult
     * with {@code requestCode}.
     */
    public static void goCalendar(Fragment fragment, CalendarModel model, int requestCode) {
        if (fragment == null || fragment.getContext() == null) {
            return;
        }
        fragment.startActivityForResult(buildIntent(fragment.getContext(), model), requestCode);
    }

    /**
     * Opens the calendar from an activity; the result arrives in its onActivityResult with
     * {@code requestCode}.
     */
    public static void goCalendarWithActivity(Activity activity, CalendarModel model, int requestCode) {
        if (activity == null) {
            return;
        }
        activity.startActivityForResult(buildIntent(activity, model), requestCode);
    }

    /**
     * The picked days of a calendar result, or an empty list when the result carries none.
     */
    public static List<String> obtainPathResult(Intent data) {
        ArrayList<String> dates = data != null ? data.getStringArrayListExtra(KEY_RESULT_DATES) : null;
        return dates != null ? dates : new ArrayList<>();
    }

    private static Intent buildIntent(Context context, CalendarModel model) {
        Intent intent = new Intent(context, CalendarSelectActivity.class);
        intent.putExtra(KEY_CALENDAR_MODEL, model);
        return intent;
    }
}
