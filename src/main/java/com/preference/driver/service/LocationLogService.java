/*
 * Runs a sticky foreground service that keeps a driver's position flowing to the app's transfer
 * engine and order recorder while the driver is logged in. Intents sent to the service choose the
 * mode (navigation, normal or empty drive, recording, restart, close), and each mode ends in one
 * of two location sources. When MapConfigManager reports isGoogleMap() the platform location
 * client is used; otherwise the AMap callback is used. Both sources turn a fix into a
 * QunarLocation with an increasing sequence number. The static flags naviRunning, uploadDisabled
 * and locationIntervalMs are shared by the intent handlers, the callbacks and the static helpers.
 * Every method first asks PatchProxy whether a registered redirect handles the call, and if so
 * returns its result instead of running the body.
 */
package com.preference.driver.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ServiceInfo;
import android.location.Location;
import android.location.LocationListener;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.navi.model.AMapNaviLocation;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.preference.driver.DriverApplication;
import com.preference.driver.data.QunarLocation;
import com.preference.driver.data.db.AMapLocUpdater;
import com.preference.driver.tools.QLog;
import com.preference.driver.utils.LocationHelper;
import com.preference.driver.utils.UbtLogUtils;

import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.UBTLogUtil;

import app.res.BrowserDrawableRes;
import app.res.ResourceIds;
import app.common.WakeLockManager;
import app.login.SessionPrefs;
import location.LocationUploader;
import driver.app.common.MapConfigManager;
import gps.SystemLocationClient;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;

import location.OrderLocationRecorder;

/**
 * 司机位置定位服务:
 * 代驾服务中轮询上报司机位置
 */
public class LocationLogService extends BeaterService {

    /**
     * Redirect holder that every PatchProxy.proxy call in this class checks; when the returned
     * result isSupported, the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Time of the last accepted platform-location fix; it is used only to log the gap between
     * uploads.
     */
    private long lastUploadTime = 0;

    // 定位间隔 默认5秒
    public static int locationIntervalMs = 5 * 1000;
    /**
     * Static, so it outlives any one service instance; setNaviMode writes it, and isNaviRunning()
     * overwrites it from whether SessionPrefs holds an in-service order.
     */
    public static boolean naviRunning = false;
    // 为true时不上传定位
    public static boolean uploadDisabled = false;

    /**
     * Set in onCreate; buildNotification, createChannel and the cancel in onStartCommand all
     * depend on it.
     */
    private NotificationManager notificationManager;
    /**
     * Created on first registration and reused; it is registered with LocalBroadcastManager, not
     * with the system.
     */
    private BatteryReceiver batteryReceiver;
    /**
     * Registered once in onCreate for the "LOCATION_SERVICE_FILTER" action and unregistered in
     * onDestroy.
     */
    private LocationServiceProxy locationReceiver;

    /**
     * Sequence source shared by both location paths; each accepted callback increments it and
     * passes the new value into the converted location.
     */
    private AtomicLong locationCounter = new AtomicLong(0);
    /**
     * Error code the notification currently shows; it starts at -1999, the "starting" entry in
     * errorMessages, so the first real code 0 causes a notification update.
     */
    private AtomicInteger errorCode = new AtomicInteger(-1999);
    /**
     * True only after startForeground succeeded; notifyErrorCode will not rebuild the notification
     * while it is false.
     */
    private volatile boolean foregroundRunning = false;

    /**
     * True while the 3-second re-trigger loop started by START_NAVI_LOC is active;
     * checkHandlerTimeout clears it.
     */
    public boolean handlerRunning;
    /**
     * Set when navigation starts; checkHandlerTimeout compares elapsed time since it with
     * locationIntervalMs to end the loop.
     */
    private long naviStartTime;

    /**
     * Message 1 re-requests location updates; START_NAVI_LOC and checkHandlerTimeout post it 3000
     * ms ahead, and stopLocationUpdates and onStartCommand remove it.
     */
    public Handler handler = new Handler() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handleMessage(Message message) {
            if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 7236, new Class[]{Message.class}).isSupported) {
                return;
            }
            if (message.what == 1) {
                // 开启定位
                triggerLocationUpdates(LocationLogService.this);
            }
        }
    };

    /**
     * Starts the service again (for a logged-in driver) so it picks up the current order and
     * settings; from names the caller.
     */
    public static void refresh(String from) {
        // Starting the service again runs onStartCommand, which resets uploadDisabled and
        // re-enters the foreground before handling the intent.
        android.util.Log.i("LocationLogService", "refresh from " + from);
        DriverApplication.getContext().startLocationLogServer(null);
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7213, new Class[0]).isSupported) {
            return;
        }
        super.onCreate();
        // Must come before createChannel and any notification, since both use this manager.
        notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        // Static flag, so it is cleared here in case an earlier instance set it.
        uploadDisabled = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channel id "order_channel" matches the id onStartCommand and notifyErrorCode pass to
            // buildNotification.
            createChannel("order_channel", getString(ResourceIds.system_permission_notification_channel_order));
        }
        // Paired with the release in onDestroy.
        WakeLockManager.INSTANCE.acquire();
        // Starts the location source before any start intent arrives, so fixes can flow even if no
        // action is given.
        startLocationTracking();
        registerBatteryReceiver();

        if (locationReceiver == null) {
            locationReceiver = new LocationServiceProxy();
            IntentFilter intentFilter = new IntentFilter("LOCATION_SERVICE_FILTER");
            // On O and later the receiver is registered as not exported, so only broadcasts from
            // this app reach it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                registerReceiver(locationReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(locationReceiver, intentFilter);
            }
        }
    }

    @Override
    public void onDestroy() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7222, new Class[0]).isSupported) {
            return;
        }
        // Records the teardown in the dev trace before anything is stopped.
        UbtLogUtils.logDevTrace("Location_onDestory");
        // Runs outside the try, so location updates and the pending handler message are stopped
        // even if a later step throws.
        stopLocationUpdates();
        // These steps run in order; if one throws, the ones after it are skipped, the exception is
        // printed, and super.onDestroy still runs.
        try {
            stopForeground(true);

            unregisterBatteryReceiver();
            unregisterReceiver(locationReceiver);
            WakeLockManager.INSTANCE.release();
            AMapLocUpdater.INSTANCE.shutdown();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The primitive arguments are boxed for the proxy call; a supported redirect supplies the
        // return value directly.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{intent, new Integer(flags), new Integer(startId)}, this, changeQuickRedirect, false, 7224, new Class[]{Intent.class, Integer.TYPE, Integer.TYPE});
        if (result.isSupported) {
            return ((Integer) result.result);
        }
        super.onStartCommand(intent, flags, startId);

        // Each start command allows uploads again and drops any pending re-trigger message,
        // because the action that follows decides the new mode.
        uploadDisabled = false;
        handler.removeMessages(1);
        String channelId = "order_channel";

        // Notification id 2 and error -1999 give the "starting" text; startForegroundCompat and
        // the cancel below use the same id.
        Notification notification = buildNotification(-1999, channelId, 2);
        foregroundRunning = startForegroundCompat(notification);
        if (foregroundRunning) {
            // Intents are acted on only once the service is in the foreground; otherwise the
            // service stops itself and removes notification id 2.
            handleIntent(intent);
        } else {
            stopSelf();
            //清除通知
            notificationManager.cancel(2);
        }
        // START_STICKY lets the system restart the service with a null intent, which handleIntent
        // ignores.
        return START_STICKY;
    }

    /**
     * Stops both location clients whatever the current map mode is, so switching modes never
     * leaves the other client running.
     */
    private void stopLocationUpdates() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7223, new Class[0]).isSupported) {
            return;
        }

        if (handler != null) {
            handler.removeMessages(1);
        }

        LocationClientHelper.stopLocation(locationCallback);
        SystemLocationClient.getInstance().stopLocation();
        // Clears the location held by the transfer engine, so stale positions are not used after
        // stopping.
        DriverApplication.getTransferEngine().clearLocation();
    }

    private static void clearNaviState() {
        naviRunning = false;
    }

    /**
     * Restarts the tracking source, leaves navigation mode, then switches to the interval from
     * SessionPrefs; startNormalLocation still refuses if SessionPrefs shows an in-service order,
     * because isNaviRunning() sets naviRunning back to true.
     */
    private void stopNaviLocation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7221, new Class[0]).isSupported) {
            return;
        }
        startLocationTracking();
        clearNaviState();
        startNormalLocation(SessionPrefs.getLocationInterval());
    }


    /**
     * Used when location settings change: a full stop followed by a fresh start, so the new
     * settings take effect.
     */
    private void resetLocationListener() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7218, new Class[0]).isSupported) {
            return;
        }
        stopLocationUpdates();
        startLocationTracking();
    }

    private void requestSystemLocation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7233, new Class[0]).isSupported) {
            return;
        }
        // Stops any earlier request before registering a new listener, so repeated calls do not
        // stack listeners.
        SystemLocationClient.getInstance().stopLocation();
        // MapConfigManager's timeout is passed as the request parameter and reused below for the
        // upload-due check and for setLocationForSource.
        SystemLocationClient.getInstance().requestLocationUpdates(MapConfigManager.getInstance().getTimeout(), new LocationListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onLocationChanged(Location location) {
                if (PatchProxy.proxy(new Object[]{location}, this, changeQuickRedirect, false, 7237, new Class[]{Location.class}).isSupported) {
                    return;
                }
                long currentTime = System.currentTimeMillis();

                if (location == null) {
                    return;
                }
                // Fixes are dropped while uploads are blocked or the driver is logged out; nothing
                // is counted in that case.
                if (DriverApplication.getLoginEngine().isUploadBlocked() || !DriverApplication.getLoginEngine().isLoggedIn()) {
                    return;
                }
                // Rate limit: a fix is used only when LocationUploader says an upload is due for
                // this time and timeout; the sequence number advances only after this check.
                if (!LocationUploader.getInstance(FoundationContextHolder.getContext()).isUploadDue(currentTime, MapConfigManager.getInstance().getTimeout())) {
                    return;
                }
                long sequence = getLocationCounter(LocationLogService.this).incrementAndGet();
                LogUtil.d("SystemLocation", sequence + " 上传司机位置,定位频率为" + MapConfigManager.getInstance().getTimeout() + " 上传间隔" + (currentTime - getLastUploadTime(LocationLogService.this)));
                setLastUploadTime(LocationLogService.this, currentTime);
                // The platform fix is wrapped as an AMapLocation marked WGS84, so later code
                // handles both sources the same way.
                AMapLocation aMapLocation = new AMapLocation(location);
                aMapLocation.setCoordType("WGS84"); // 原始位置为WGS84
                aMapLocation.setCity(SystemLocationClient.getInstance().getCity(location));
                // Checked after the counter and lastUploadTime are updated, so an invalid or
                // disabled fix still uses up a sequence number and resets the upload gap.
                if (!uploadDisabled && isValidLocation(LocationLogService.this, aMapLocation)) {
                    DriverApplication.getTransferEngine().aMapLocation = aMapLocation;
                    // Tagged with source "gMap"; the AMap path uses convertLocation without a
                    // source.
                    QunarLocation qunarLocation = LocationHelper.convertLocationWithSource(aMapLocation, sequence, "gMap");

                    DriverApplication.getTransferEngine().setCurrentLocation(qunarLocation);
                    DriverApplication.getTransferEngine().setLocationForSource(MapConfigManager.getInstance().getTimeout(), qunarLocation);
                }
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                if (PatchProxy.proxy(new Object[]{provider, new Integer(status), extras}, this, changeQuickRedirect, false, 7238, new Class[]{String.class, Integer.TYPE, Bundle.class}).isSupported) {
                    return;
                }
                LogUtil.d("LocationLogService", "onStatusChanged, provider:" + provider + ";status:" + status);
            }

            @Override
            public void onProviderEnabled(String provider) {
                if (PatchProxy.proxy(new Object[]{provider}, this, changeQuickRedirect, false, 7239, new Class[]{String.class}).isSupported) {
                    return;
                }
                LogUtil.d("LocationLogService", "onProviderEnabled, provider:" + provider);
            }

            @Override
            public void onProviderDisabled(String provider) {
                if (PatchProxy.proxy(new Object[]{provider}, this, changeQuickRedirect, false, 7240, new Class[]{String.class}).isSupported) {
                    return;
                }
                LogUtil.d("LocationLogService", "onProviderDisabled, provider:" + provider);
            }
        });
    }

    /**
     * Guarded by the null check because onDestroy may run even if registerBatteryReceiver never
     * created the receiver.
     */
    private void unregisterBatteryReceiver() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7231, new Class[0]).isSupported) {
            return;
        }
        if (batteryReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(batteryReceiver);
        }
    }

    /**
     * A single callback instance, so LocationClientHelper.stopLocation can remove the same
     * listener that startLocation added.
     */
    private AMapLocationCallback locationCallback = new AMapLocationCallback();

    /**
     * Records errCode as the displayed code, looks up its text, and posts notification
     * notificationId on channelId. It returns the notification, or null if building or posting
     * threw. A code missing from errorMessages, such as 4, gives empty content text.
     */
    private Notification buildNotification(int errCode, String channelId, Integer notificationId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(errCode), channelId, notificationId}, this, changeQuickRedirect, false, 7215, new Class[]{Integer.TYPE, String.class, Integer.class});
        if (result.isSupported) {
            return (Notification) result.result;
        }
        // Set before the build, so even a failed build stops notifyErrorCode from retrying the
        // same code.
        errorCode.set(errCode);
        String desc = errorMessages.containsKey(errCode) ? errorMessages.get(errCode) : "";
        try {
            Notification notification = new NotificationCompat.Builder(this, channelId)
                    .setContentTitle(this.getString(ResourceIds.app_name))
                    .setContentText(desc)
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setSmallIcon(BrowserDrawableRes.aa_ic_launcher)
                    .setChannelId(channelId)
                    .setDefaults(64)
                    .setOngoing(true)
                    .build();
            notificationManager.notify(notificationId, notification);
            new StringBuilder().append("更新通知 errCode=").append(errCode).append(", desc=").append(desc);
            return notification;
        } catch (NullPointerException e) {
            Log.e("WCJ-Service", "更新通知异常，NotificationManager为空");
        } catch (Exception e) {
            Log.e("WCJ-Service", "更新通知异常，未知异常");
        }
        return null;
    }

    /**
     * Text shown in the foreground notification for each location error code; any other code shows
     * an empty line.
     */
    private static final Map<Integer, String> errorMessages = new HashMap<Integer, String>() {
        {
            put(-1999, "定位服务启动中...");
            put(0, "定位服务正在运行...");
            put(12, "定位失败，请检查权限");
        }
    };

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createChannel(String channelId, String channelName) {
        if (PatchProxy.proxy(new Object[]{channelId, channelName}, this, changeQuickRedirect, false, 7214, new Class[]{String.class, String.class}).isSupported) {
            return;
        }
        try {
            // Low importance, so the ongoing location notification does not make a sound.
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel mChannel = new NotificationChannel(channelId, channelName, importance);

            notificationManager.createNotificationChannel(mChannel);
        } catch (NullPointerException e) {
            Log.e("WCJ-Service", "创建通知系统Channel异常，NotificationManager为空");
        } catch (Exception e) {
            Log.e("WCJ-Service", "创建通知异常，未知异常");
        }
    }

    /**
     * Rebuilds the notification only when the code changes and the service is in the foreground.
     * For example, code 0 after -1999 updates it to "running", and a second 0 does nothing.
     */
    private void notifyErrorCode(int errCode) {
        if (PatchProxy.proxy(new Object[]{new Integer(errCode)}, this, changeQuickRedirect, false, 7234, new Class[]{Integer.TYPE}).isSupported) {
            return;
        }
        int currentError = errorCode.get();
        if (!foregroundRunning) {
            new StringBuilder().append("服务已停止，跳过通知更新 errCode=").append(errCode);
        }
        if (currentError != errCode && foregroundRunning) {
            buildNotification(errCode, "order_channel", 2);
        }
    }

    /**
     * Returns true once startForeground accepted the notification, and false on any exception.
     * From Q on, the service declares the location foreground-service type.
     */
    private boolean startForegroundCompat(Notification notification) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{notification}, this, changeQuickRedirect, false, 7216, new Class[]{Notification.class});
        if (result.isSupported) {
            return ((Boolean) result.result);
        }

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                startForeground(2, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
                return true;
            }
            startForeground(2, notification);
            return true;
        } catch (NullPointerException e) {
            Log.e("WCJ-Service", "构建通知异常");
        } catch (SecurityException e) {
            Log.e("WCJ-Service", "定位权限异常");
        } catch (Exception e) {
            Log.e("WCJ-Service", "未知异常");
        }
        return false;
    }

    /**
     * A null intent (a sticky restart) or an intent with no action is ignored; the already running
     * location source keeps going.
     */
    private void handleIntent(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 7225, new Class[]{Intent.class}).isSupported) {
            return;
        }
        if (intent != null && intent.getAction() != null) {
            handleAction(intent);
        }
    }

    private void handleAction(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 7226, new Class[]{Intent.class}).isSupported) {
            return;
        }
        // orderId may be null; it is logged as given and passed through only to the record
        // actions.
        String action = intent.getAction();
        String orderId = intent.getStringExtra("orderId");

        // The action is logged before it is dispatched; a logging failure is printed and does not
        // stop the dispatch.
        try {
            JSONObject log = new JSONObject();
            log.put("action",action);
            log.put("orderId",orderId);
            UbtLogUtils.uploadPushLog("LocationLogService_switchAction", log.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Empty drive leaves navigation mode only when no navigation is running; during navigation
        // the intent is ignored.
        if ("com.preference.driver.START_EMPTY_DRIVE".equals(action)) {

            if (naviRunning) {
                return;
            }

            setNaviMode(false);

        } else if ("com.preference.driver.STOP_EMPTY_DRIVE".equals(action)) {

            if (naviRunning) {
                return;
            }
            // Re-applies the current static interval, so the interval itself does not change.
            startNormalLocation(LocationLogService.locationIntervalMs);

        } else if ("com.preference.driver.START_NAVI_LOC".equals(action)) {

            // Starts the 3-second re-trigger loop only on the first start; a repeated
            // START_NAVI_LOC during navigation just reapplies navigation mode.
            if (!naviRunning) {
                handlerRunning = true;
                naviStartTime = System.currentTimeMillis();
                handler.sendEmptyMessageDelayed(1, 3 * 1000);
            }
            setNaviMode(true);
            QLog.printChunked(QLog.LogTag.LBS, "3 start");

        } else if ("com.preference.driver.STOP_NAVI_LOC".equals(action)) {

            stopNaviLocation();

        } else if ("com.preference.driver.ACTION_CHANG_TO_HALF_MIN".equals(action)) {

            // 去接乘客
            QLog.printChunked(QLog.LogTag.LBS, "去接乘客");
            // Both the half-minute and one-minute actions pass the current locationIntervalMs, so
            // they only restart updates at the present interval.
            startNormalLocation(LocationLogService.locationIntervalMs);

        } else if ("com.preference.driver.ACTION_CHANG_TO_ONE_MIN".equals(action)) {

            startNormalLocation(LocationLogService.locationIntervalMs);
            QLog.printChunked(QLog.LogTag.LBS, "change to normal");

        } else if ("com.preference.driver.ACTION_CHANGE_LOCATION_SETTINGS".equals(action)) {

            resetLocationListener();

        } else if ("com.preference.driver.ACTION_STOP_RECORD".equals(action)) {

            stopRecorder(orderId);

        } else if ("com.preference.driver.ACTION_START_RECORD".equals(action)) {

            startRecorder(orderId);

        } else if ("InitStart".equals(action)) {

            // Full restart of the location source, the same steps as resetLocationListener.
            stopLocationUpdates();
            startLocationTracking();

        } else if ("CloseService".equals(action)) {

            // Stopping the service leads to onDestroy, which releases receivers, the wake lock and
            // the location clients.
            stopSelf();

        }
    }

    /**
     * These static bridges give the inner callback classes access to private instance members and
     * fields.
     */
    static boolean isValidLocation(LocationLogService service, AMapLocation aMapLocation) {
        return service.isValidLocationFix(aMapLocation);
    }

    static void logLocationError(LocationLogService service, AMapLocation aMapLocation) {
        service.uploadLocationError(aMapLocation);
    }

    static void triggerLocationUpdates(LocationLogService service) {
        service.startLocationUpdates();
    }

    static void reportErrorCode(LocationLogService service, int errCode) {
        service.notifyErrorCode(errCode);
    }

    static long getNaviStartTime(LocationLogService service) {
        return service.naviStartTime;
    }

    static long getLastUploadTime(LocationLogService service) {
        return service.lastUploadTime;
    }

    static AtomicLong getLocationCounter(LocationLogService service) {
        return service.locationCounter;
    }

    static void setNaviStartTime(LocationLogService service, long value) {
        service.naviStartTime = value;
    }

    static void setLastUploadTime(LocationLogService service, long value) {
        service.lastUploadTime = value;
    }

    /**
     * AMap listener for the non-system path: it reports error codes to the notification, filters
     * fixes, publishes them to the transfer engine, and during navigation overlays the latest
     * navigation fix before recording it.
     */
    public class AMapLocationCallback implements AMapLocationListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Time of the last 3-second reschedule; it starts at 0, so the first check in a navigation
         * run never counts as "too soon".
         */
        private long lastHandlerTime;

        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (PatchProxy.proxy(new Object[]{aMapLocation}, this, changeQuickRedirect, false, 7241, new Class[]{AMapLocation.class}).isSupported) {
                return;
            }
            long sequence;
            if (null != aMapLocation && aMapLocation.getErrorCode() != 0) {
                UbtLogUtils.uploadPushLog("onLocationChanged", "" + aMapLocation.getErrorCode());
                new StringBuilder().append("定位失败 + ").append(aMapLocation.getErrorCode());
            }
            if (null != aMapLocation) {
                // Runs before the login check, so the notification reflects location errors even
                // while logged out.
                reportErrorCode(LocationLogService.this, aMapLocation.getErrorCode());
            }
            if (DriverApplication.getLoginEngine().isUploadBlocked() || !DriverApplication.getLoginEngine().isLoggedIn()) {
                return;
            }
            // Counted before the error log and the validity filter, so failed fixes also use up
            // sequence numbers and uploadLocationError reports this value.
            sequence = getLocationCounter(LocationLogService.this).incrementAndGet();
            logLocationError(LocationLogService.this, aMapLocation);
            if (uploadDisabled) {
                return;
            }
            // 过滤掉非法的定位结果
            if (!isValidLocation(LocationLogService.this, aMapLocation)) {
                return;
            }
            DriverApplication.getTransferEngine().aMapLocation = aMapLocation;

            // Two separate conversions, so the navigation overlay below changes only the copy sent
            // to the recorder and not the one sent to the transfer engine.
            QunarLocation qunarLocation = LocationHelper.convertLocation(aMapLocation, sequence);
            QunarLocation naviQunarLocation = LocationHelper.convertLocation(aMapLocation, sequence);

            DriverApplication.getTransferEngine().setCurrentLocation(qunarLocation);
            // 如果是导航位置 叠加导航坐标上传
            if (naviRunning) {
                // The navigation fix is used at most once: it is cleared after this block, so the
                // next callback overlays only a newer navigation fix.
                AMapNaviLocation mapNaviLocation = DriverApplication.mAMapNaviLocation;
                if (mapNaviLocation != null) {
                    naviQunarLocation.setRadius(mapNaviLocation.getAccuracy());
                    naviQunarLocation.setAltitude(mapNaviLocation.getAltitude());
                    if (mapNaviLocation.getCoord() != null) {
                        naviQunarLocation.setLatitude(mapNaviLocation.getCoord().getLatitude());
                        naviQunarLocation.setLongitude(mapNaviLocation.getCoord().getLongitude());
                    }
                    naviQunarLocation.setDirection(mapNaviLocation.getBearing());
                    naviQunarLocation.setSpeed(mapNaviLocation.getSpeed());
                    naviQunarLocation.setIsNavigation(1);
                    try {
                        // Formats the navigation fix time in China locale; the time field is then
                        // copied from the plain fix. A failure in either leaves the remaining
                        // fields already set.
                        naviQunarLocation.setLocationTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(mapNaviLocation.getTime()));
                        naviQunarLocation.setTime(qunarLocation.getTime());
                    } catch (Exception e) {
                    }

                }
                DriverApplication.mAMapNaviLocation = null;
                checkHandlerTimeout(System.currentTimeMillis());
                // The recorder gets the navigation copy even when no navigation fix was available;
                // then it matches the plain fix.
                OrderLocationRecorder.getInstance().onLocation(naviQunarLocation);
            }
            // The transfer engine always gets the plain fix, keyed by MapConfigManager's timeout,
            // in navigation mode as well.
            DriverApplication.getTransferEngine().setLocationForSource(MapConfigManager.getInstance().getTimeout(), qunarLocation);
        }


        /**
         * Keeps or ends the loop that re-requests updates every 3 s after navigation starts. It
         * ends when two checks fall within 3000 ms or when locationIntervalMs has passed since
         * naviStartTime. With the 5000 ms interval: a fix 1000 ms after start reschedules, and a
         * fix 1000 ms later stops the loop because it is under 3000 ms since the reschedule.
         */
        private void checkHandlerTimeout(long currentTime) {
            if (PatchProxy.proxy(new Object[]{new Long(currentTime)}, this, changeQuickRedirect, false, 7242, new Class[]{Long.TYPE}).isSupported) {
                return;
            }
            LocationLogService service = LocationLogService.this;
            if (service.handlerRunning) {
                if (currentTime - lastHandlerTime < 3000 || currentTime - getNaviStartTime(service) >= locationIntervalMs) {
                    handler.removeMessages(1);
                    setNaviStartTime(LocationLogService.this, 0);
                    handlerRunning = false;
                    QLog.printChunked(QLog.LogTag.LBS, "stop handler");
                } else {
                    lastHandlerTime = currentTime;
                    handler.sendEmptyMessageDelayed(1, 3000);
                    QLog.printChunked(QLog.LogTag.LBS, "continue handler");
                }
            }
        }

    }

    /**
     * Only a null result or a NaN longitude or latitude is rejected; error codes are not checked
     * here, so a fix at 0,0 passes.
     */
    private boolean isValidLocationFix(AMapLocation aMapLocation) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{aMapLocation}, this, changeQuickRedirect, false, 7232, new Class[]{AMapLocation.class});
        if (result.isSupported) {
            return ((Boolean) result.result);
        }
        if (aMapLocation == null) {
            return false;
        }
        return !Double.isNaN(aMapLocation.getLongitude())
                && !Double.isNaN(aMapLocation.getLatitude());
    }

    private void uploadLocationError(AMapLocation aMapLocation) {
        if (PatchProxy.proxy(new Object[]{aMapLocation}, this, changeQuickRedirect, false, 7235, new Class[]{AMapLocation.class}).isSupported) {
            return;
        }
        // A null fix or error code 0 produces no trace event.
        if (aMapLocation == null) {
            return;
        }
        int errorCode = aMapLocation.getErrorCode();
        if (errorCode != 0) {
            Map<String, String> map = new HashMap<>();
            map.put("eventKey", "driver_locate_upload");
            map.put("eventStatus", "0");
            map.put("eventCode", errorCode + "");
            map.put("eventMessage", aMapLocation.getErrorInfo());
            map.put("eventInfo", "");
            map.put("locationType", "");
            map.put("locationTime", aMapLocation.getTime() + "");
            map.put("locationDetail", aMapLocation.getLocationDetail());
            // Reads the counter after the callback incremented it, so the event carries this fix's
            // sequence number.
            map.put("locationSequence", locationCounter.get() + "");
            map.put("isNeedRecordNavi", naviRunning ? "1" : "0");
            map.put("longitudeInValid", "0");
            UBTLogUtil.logDevTrace("dcs_driver_locate_upload", map);
        }
    }


    /**
     * Chooses the source once per call: the platform client when isGoogleMap() is true, otherwise
     * the shared AMap callback through LocationClientHelper.
     */
    private void startLocationTracking() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7217, new Class[0]).isSupported) {
            return;
        }
        if (MapConfigManager.getInstance().isGoogleMap()) {
            requestSystemLocation();
        } else {
            LocationClientHelper.startLocation(locationCallback);
        }
    }

    /**
     * Sets the static navigation flag first, because the location callbacks read it to decide on
     * the navigation overlay and recording.
     */
    private void setNaviMode(boolean on) {

        if (PatchProxy.proxy(new Object[]{new Byte(on ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7219, new Class[]{Boolean.TYPE}).isSupported) {
            return;
        }
        naviRunning = on;
        startLocationUpdates();
    }


    /**
     * Unlike startLocationTracking, the non-system branch calls
     * CoordinateTransform.applyLocationUpdates(false) instead of registering the callback again.
     */
    private void startLocationUpdates() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7227, new Class[0]).isSupported) {
            return;
        }
        if (MapConfigManager.getInstance().isGoogleMap()) {
            requestSystemLocation();
        } else {
            CoordinateTransform.applyLocationUpdates(false);
        }
    }

    private void startNormalLocation(int interval) {

        if (PatchProxy.proxy(new Object[]{new Integer(interval)}, this, changeQuickRedirect, false, 7220, new Class[]{Integer.TYPE}).isSupported) {
            return;
        }

        // The interval is stored before the navigation check, so a refused switch still changes
        // the value later checks and handlers use.
        locationIntervalMs = interval;
        // isNaviRunning() also rewrites naviRunning from SessionPrefs, so an in-service order
        // turns navigation mode back on here.
        if (isNaviRunning()) {
            QLog.printChunked(QLog.LogTag.LBS, "正在计费  不切换");
            return;
        }
        QLog.printChunked(QLog.LogTag.LBS, "startNormalLocationListener " + interval);
        startLocationUpdates();

    }

    public static boolean isNaviRunning() {

        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 7210, new Class[0]);
        if (result.isSupported) {
            return ((Boolean) result.result);
        }

        // An empty or null in-service order id means not navigating.
        String orderId = SessionPrefs.getInService();

        naviRunning = !TextUtils.isEmpty(orderId);
        return naviRunning;
    }

    /**
     * Restarts the service in navigation mode when SessionPrefs holds an in-service order,
     * otherwise with the one-minute action. Either way, uploads are allowed again first.
     */
    public static void refreshLocationServer(String value) {
        if (!PatchProxy.proxy(new Object[]{value}, null, changeQuickRedirect, true, 7211, new Class[]{String.class}).isSupported) {
            // 上传更新 根据是否在代驾 决定定位频率
            uploadDisabled = false;
            new StringBuilder().append("Refresh and startLocationLogServer ").append(value);
            DriverApplication.getContext().startLocationLogServer(isNaviRunning() ? "com.preference.driver.START_NAVI_LOC" : "com.preference.driver.ACTION_CHANG_TO_ONE_MIN");

        }
    }


    private void registerBatteryReceiver() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7230, new Class[0]).isSupported) {
            return;
        }
        // The receiver is created once and reused, so unregisterBatteryReceiver removes the same
        // instance.
        if (batteryReceiver == null) {
            batteryReceiver = new BatteryReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        LocalBroadcastManager.getInstance(this).registerReceiver(batteryReceiver, filter);
    }

    /**
     * Only logs the order id; the START_RECORD action has no other effect here.
     */
    public void startRecorder(String orderId) {

        if (PatchProxy.proxy(new Object[]{orderId}, this, changeQuickRedirect, false, 7228, new Class[]{String.class}).isSupported) {
            return;
        }
        LogUtil.d("LocationLogService", "startRecorder orderId:" + orderId);
    }

    /**
     * Only logs the order id, like startRecorder.
     */
    public void stopRecorder(String orderId) {
        if (PatchProxy.proxy(new Object[]{orderId}, this, changeQuickRedirect, false, 7229, new Class[]{String.class}).isSupported) {
            return;
        }
        LogUtil.d("LocationLogService", "stopRecorder orderId:" + orderId);
    }


}
