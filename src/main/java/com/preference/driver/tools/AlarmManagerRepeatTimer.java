/*
 * Schedules a wakeup broadcast that first fires one interval from now and then repeats every
 * interval, through the shared alarm logic.
 */
package com.preference.driver.tools;

import android.content.Context;
import android.content.Intent;

public class AlarmManagerRepeatTimer extends AlarmManagerTimer {

	public AlarmManagerRepeatTimer(Context context) {
		super(context);
	}

	@Override
	public long register(long interval, Intent intent) {
		return startAlarm(interval, intent, false);
	}

}
