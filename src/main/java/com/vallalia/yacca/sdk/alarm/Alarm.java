/*
 * Schedules and cancels a repeating wall-clock alarm that broadcasts to ConnectionReceiver every
 * 90 seconds and wakes the device if it is asleep. get hands out a single shared instance. start
 * and stop each rebuild an equal PendingIntent, with the same receiver, action and request code,
 * so that stop can cancel what start registered.
 */
package com.vallalia.yacca.sdk.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.vallalia.yacca.sdk.receiver.ConnectionReceiver;

public class Alarm {
    /**
     * Created lazily by get using the first context passed in; contexts passed to later calls are
     * ignored.
     */
    private static Alarm instance = null;

    public static Alarm get(Context context) {
        if (instance == null)
            instance = new Alarm(context);
        return instance;
    }

    public static final int REQUEST_CODE = 101;
    /**
     * 90 seconds in milliseconds (90 * 1000 = 90000), used both as the first delay and as the
     * repeat period.
     */
    public static final int TIMER_INTERVAL = 90*1000;

    private Context mContext;
    private AlarmManager mAlarm;

    public Alarm(Context context) {
        this.mContext = context;
        mAlarm = (AlarmManager)this.mContext.getSystemService(Context.ALARM_SERVICE);
    }

    public void start() {
        Intent intent = new Intent(mContext, ConnectionReceiver.class);
        intent.setAction("alarm.active.qpush.sdk");
        // FLAG_UPDATE_CURRENT reuses the PendingIntent for this request code and intent, so
        // calling start twice replaces the alarm instead of adding a second one.
        PendingIntent sender  = PendingIntent.getBroadcast(mContext, REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        long triggetTime = System.currentTimeMillis() + TIMER_INTERVAL;
        mAlarm.setRepeating(AlarmManager.RTC_WAKEUP, triggetTime, TIMER_INTERVAL, sender);
    }

    public void stop() {
        Intent intent = new Intent(mContext, ConnectionReceiver.class);
        intent.setAction("alarm.active.qpush.sdk");
        PendingIntent sender  = PendingIntent.getBroadcast(mContext, REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Cancel matches on an equal PendingIntent, which is why the action and request code must
        // stay identical to those in start.
        mAlarm.cancel(sender);
    }

}
