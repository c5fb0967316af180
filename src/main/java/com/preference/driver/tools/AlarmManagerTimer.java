/*
 * Wraps AlarmManager so subclasses can schedule a broadcast Intent relative to elapsed time since
 * boot, either once or repeating. Each instance keeps the one PendingIntent it last created, so it
 * owns at most one alarm at a time, and stop cancels that alarm and clears the field. The running
 * flag is set on start and cleared only by stop, so a fired one-shot alarm still reports running.
 */
package com.preference.driver.tools;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

public abstract class AlarmManagerTimer {

	protected Context context;
	boolean running = false;
	protected PendingIntent pendingIntent = null;

	public AlarmManagerTimer(Context context) {
		this.context = context;
	}

	public boolean isRunning() {
		return running;
	}

	/**
	 * 注册定时任务，返回触发时间
	 */
	abstract public long register(long interval, Intent intent);

	protected long startAlarm(long interval, Intent intent, boolean isOneshot) {
		if (pendingIntent != null) {
			stop();
		}

		running = true;
		long triggerAtTime = SystemClock.elapsedRealtime() + interval;
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Request code 0 with FLAG_UPDATE_CURRENT makes intents that match by filter share one
		// PendingIntent whose extras are replaced by the newest ones.
		pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// 触发时间基于开机时间，闹钟类型需与之对应
		int alarmType = AlarmManager.ELAPSED_REALTIME_WAKEUP;
		if (isOneshot) {
			alarmManager.set(alarmType, triggerAtTime, pendingIntent);
		} else {
			alarmManager.setRepeating(alarmType, triggerAtTime, interval, pendingIntent);
		}
		return triggerAtTime;
	}

	public void stop() {
		running = false;
		if (pendingIntent != null) {
			AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			alarmManager.cancel(pendingIntent);
			pendingIntent = null;
		}
	}
}
