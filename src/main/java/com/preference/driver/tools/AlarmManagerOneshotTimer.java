/*
 * Schedules a single wakeup broadcast through the shared alarm logic; registering again cancels
 * and replaces the earlier alarm.
 */
package com.preference.driver.tools;

import android.content.Context;
import android.content.Intent;

public class AlarmManagerOneshotTimer extends AlarmManagerTimer {

	public AlarmManagerOneshotTimer(Context context) {
		super(context);
	}

	@Override
	public long register(long interval, Intent intent) {
		return startAlarm(interval, intent, true);
	}

}
