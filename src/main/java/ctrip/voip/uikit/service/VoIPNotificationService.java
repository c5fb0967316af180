/*
 * Keeps an ongoing call notification in the foreground while a call runs. Each start command reads
 * the intent's action and asks VoipNotifications for a notification flagged by whether that action
 * is callConnectedAction. It then promotes the service to the foreground under notification id 5,
 * and repeated starts under that id replace the notification rather than add one. onDestroy and
 * onTimeout take the service out of the foreground, and bound clients reach the instance through
 * LocalBinder.
 */
package ctrip.voip.uikit.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;

import app.voip.VoipNotifications;

public class VoIPNotificationService extends Service {

    /**
     * Intent action strings for this service; onStartCommand compares only against
     * callConnectedAction.
     */
    public static String actionReceiveCall = "ACTION_RECEIVE_CALL";
    public static String callConnectedAction = "CALL_CONNECTED";

    private final LocalBinder binder = new LocalBinder();

    /**
     * Lets a client in the same process that binds to the service call its methods directly on the
     * returned instance.
     */
    public class LocalBinder extends Binder {
        public VoIPNotificationService getService() {
            return VoIPNotificationService.this;
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // Passing true also removes the notification shown by startForeground.
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action;
        // A null intent reaches onStartCommand when the system restarts the service on its own,
        // and that case is treated as a connected call.
        if (intent != null) {
            action = intent.getAction();
        } else {
            action = callConnectedAction;
        }

        // The flag is true only on an exact match, because equals is called on the constant; a
        // null or any other action such as actionReceiveCall yields false.
        final Notification setWhenCall = VoipNotifications.buildNotification(this, callConnectedAction.equals(action));
        // From Android R the service passes the microphone foreground type; older releases use the
        // two-argument overload without a type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            this.startForeground(5
                    , setWhenCall
                    , ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE);
        } else {
            this.startForeground(5, setWhenCall);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * The system calls this when a foreground service type reaches its time limit, and the service
     * must leave the foreground and stop before that window closes.
     */
    @Override
    public void onTimeout(int startId) {
        stopForeground(true);
        stopSelf();
        super.onTimeout(startId);
    }

}
