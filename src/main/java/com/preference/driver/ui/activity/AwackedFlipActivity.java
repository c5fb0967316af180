/*
 * Base for screens that must light up and show over the lock screen, launched through
 * startActivityWithContext, which drops launches that come within 200 ms of the previous one.
 * onCreate shows the window over the keyguard. It then either listens to the proximity sensor for
 * 1.5 s before deciding on a bright wake lock, or takes the lock at once when a recent reading is
 * still valid. Readings live in DriverApplication statics that all instances share. onPause
 * releases the lock. If the delayed decision fires while paused, the lock is taken at the next
 * onResume.
 */
package com.preference.driver.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.Window;
import android.view.WindowManager;

import com.preference.driver.DriverApplication;
import com.preference.driver.R;
import com.preference.driver.data.JPushInfo;
import com.preference.driver.service.push.OrderPushQueue;
import com.preference.driver.tools.QLog;
import com.preference.driver.tools.log.PushLogger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public abstract  class AwackedFlipActivity extends BaseFlipActivity implements SensorEventListener{


    protected PowerManager.WakeLock mWakeLock;
    private SensorManager mSensorManager;
    private boolean mPaused;
    private boolean mWakeLockDeferred;
    /**
     * Age in milliseconds beyond which a stored proximity reading is no longer trusted and the
     * sensor is read again.
     */
    private static long SENSOR_VALID_INTERVAL = 4*1000;

    /**
     * A launch within 200 ms of the last one is skipped. When needQueue is set and info is given,
     * that push is added to OrderPushQueue and logged for later handling. Otherwise the launch
     * time is stored and the activity started.
     */
    public static void startActivityWithContext(Context context, Intent intent, Activity srcActivity, JPushInfo info, boolean needQueue) {

        QLog.log(QLog.LogTag.ActivityManager, "context startActivity");
        if (Math.abs(System.currentTimeMillis() - lastOrderStartActivityMills) < 200) {
            QLog.log(QLog.LogTag.ActivityManager, "context startActivity 忽略");
            if (needQueue && info != null) {
                OrderPushQueue.getInstance().add2OrderPushQueue(info);
                PushLogger.getInstance().logQueueAdd(info, 5);
            }
        } else {
            lastOrderStartActivityMills = System.currentTimeMillis();
            // FLAG_ACTIVITY_NEW_TASK lets context be a non-activity context. The slide-up
            // transition applies only when a source activity is given.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            if (srcActivity != null) {
                srcActivity.overridePendingTransition(R.anim.slide_up_in, R.anim.hold);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            final Window w = getWindow();
            final int currentapiVersion = android.os.Build.VERSION.SDK_INT;
            // API 27 and above use setShowWhenLocked; older versions use window flags instead.
            if(currentapiVersion >= android.os.Build.VERSION_CODES.O_MR1)
                setShowWhenLocked(true);
            else
                w.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
            w.setSoftInputMode(147);

            if(isNeedRegisterSensor()) {
                mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
                List<Sensor> sensors = new ArrayList<>(mSensorManager.getSensorList(Sensor.TYPE_PROXIMITY));
                if (sensors != null) {
                    sensors.clear();
                }
                // Readings arrive in onSensorChanged, which updates the shared block flag and
                // timestamp.
                mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY), SensorManager.SENSOR_DELAY_NORMAL);

                // After 1500 ms the sensor stops listening. The wake lock is taken only if the
                // last reading was not blocked, and it is deferred to onResume if the activity is
                // paused at that moment.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(mSensorManager != null) {
                            mSensorManager.unregisterListener(AwackedFlipActivity.this);
                            mSensorManager = null;
                        }
                        if(!DriverApplication.phoneWithBlock) {
                            // Taken at the next resume when the screen is paused by now.
                            if (mPaused) {
                                mWakeLockDeferred = true;
                            } else {
                                acquireWakeLock();
                            }
                        }
                    }
                }, 1500);
            }else{
                acquireWakeLock();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Reads the sensor again when no reading exists yet, when the last reading was blocked, or
     * when it is more than 4 s old. For example, an unblocked reading taken 3 s ago returns false,
     * so the lock is taken at once.
     */
    private boolean isNeedRegisterSensor(){
        if(DriverApplication.lastSensorTimer == 0) return true;     //未注册过;
        if(DriverApplication.phoneWithBlock) return true;           //注册过，但有阻塞
        if(Calendar.getInstance().getTimeInMillis() - DriverApplication.lastSensorTimer > SENSOR_VALID_INTERVAL) return true; //超过4秒没注册
        return false;
    }


    @Override
    protected void onResume() {
        super.onResume();
        mPaused = false;
        if (mWakeLockDeferred) {
            mWakeLockDeferred = false;
            acquireWakeLock();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPaused = true;
        releaseWakeLock();
    }

    /**
     * Nulling mWakeLock makes the next acquireWakeLock build a new lock. Nulling mSensorManager
     * makes the delayed runnable skip its own unregister.
     */
    public void releaseWakeLock() {
        QLog.log("releaseWakeLock");
        if (mSensorManager != null) mSensorManager.unregisterListener(this);
        if (mWakeLock != null && mWakeLock.isHeld()) {
            try {
                mWakeLock.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mWakeLock = null;
        mSensorManager = null;
    }

    public void acquireWakeLock() {
        QLog.log("acquireWakeLock");
        // The lock created here is reused by later acquire calls until releaseWakeLock clears it.
        if (mWakeLock == null) {
          QLog.log("acquireWakeLock mWakeLock == null");
          PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
          mWakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, getClass().getCanonicalName());
          mWakeLock.setReferenceCounted(true);
        }
        try {
          mWakeLock.acquire();
        } catch (Exception e) {
          e.printStackTrace();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] values = event.values;
        if (values == null || event.sensor.getType() != Sensor.TYPE_PROXIMITY) {
            return;
        }
        // A distance of exactly 0 counts as blocked and anything else as not blocked. The
        // timestamp feeds the 4 s check in isNeedRegisterSensor.
        if (values[0] == 0.0) {
            DriverApplication.phoneWithBlock = true;
        } else {
            DriverApplication.phoneWithBlock = false;
        }
        DriverApplication.lastSensorTimer = Calendar.getInstance().getTimeInMillis();
    }


}
