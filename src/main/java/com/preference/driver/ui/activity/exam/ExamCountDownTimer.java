/*
 * Countdown timer that ticks once a second and writes the remaining time into the head fragment's
 * timeText. When time runs out, it shows "00:00" and sends action -5 with false to the fragment's
 * listener. It stops early, doing nothing, if the listener is missing or the activity is gone or
 * finishing.
 */
package com.preference.driver.ui.activity.exam;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.CountDownTimer;

import com.preference.driver.tools.QLog;
import com.preference.driver.tools.QLog;

import java.text.SimpleDateFormat;
import java.util.SimpleTimeZone;

final class ExamCountDownTimer extends CountDownTimer {

	final ExamHeadFragment fragment;
	
	final int totalSeconds;

	@SuppressLint("SimpleDateFormat")
	SimpleDateFormat timeFormat;

	ExamCountDownTimer(ExamHeadFragment fragment, long millisInFuture, int totalSeconds) {
		super(millisInFuture, 1000);
		this.fragment = fragment;
		this.totalSeconds = totalSeconds;
		// Exams of 60 seconds or more show hours. For example, 90,000 ms left with totalSeconds
		// 120 shows "00:01:30", while 30,000 ms with totalSeconds 45 shows "00:30".
		timeFormat = new SimpleDateFormat(totalSeconds >= 60 ? "HH:mm:ss" : "mm:ss");
	}

	@Override
	public final void onTick(final long millisUntilFinished) {
		if (fragment.timeText != null) {
			// Formatting in UTC with a zero offset treats the remaining milliseconds as a
			// duration. A local time zone offset would shift the hour field.
			timeFormat.setTimeZone(new SimpleTimeZone(0, "UTC"));
			fragment.timeText.setText(timeFormat.format(millisUntilFinished));
		}

	}

	@Override
	public final void onFinish() {
		final Activity activity = fragment.getActivity();
		// The fragment may be detached or its activity finishing when the timer ends, so no UI or
		// listener work is done then.
		if (fragment.listener == null || activity == null || activity.isFinishing()) {
			return;
		}
		if (fragment.timeText != null) {
			fragment.timeText.setText("00:00");
		}
		fragment.listener.dispatchAction(-5, false);
		QLog.LogTag tag = QLog.LogTag.exam;
		QLog.log();
	}

}
