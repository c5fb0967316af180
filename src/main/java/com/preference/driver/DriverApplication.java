/*
 * Process-wide Android application that wires up the driver app's SDKs, services and global state.
 * Construction and attachBaseContext set the boot timestamp and the firewall network config.
 * onCreate then stores the instance returned by getContext and sets up React/CRN, login, push,
 * locale and the location database. It also registers activity-lifecycle and foreground listeners
 * and schedules delayed work: the Sherpa TTS bootstrap after 3 s and the device-capability report
 * after 5–10 s. Static members such as the login engine and the top activity stay null until
 * onCreate assigns them, so callers depend on that order.
 */
package com.preference.driver;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.amap.api.navi.model.AMapNaviLocation;
import com.ctrip.ibu.localization.Shark;
import com.ctrip.ibu.localization.site.model.IBULocale;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.preference.driver.crn.BaiduMapLeakCleaner;
import com.preference.driver.crn.DriverCRNInit;
import com.preference.driver.hy.Config;
import com.lantalio.react.ReactSdk;
import com.lantalio.react.base.CommonSchemeModuleProxy;
import com.lantalio.react.base.QRNConfigure;
import com.lantalio.react.env.HyEnv;
import revision.driver.common.utils.QRNErrorReportListener;
import revision.driver.rnPlugins.DriverReactPackage;
import com.preference.driver.data.LocalSettings;
import com.preference.driver.data.db.AMapLocUpdater;
import com.preference.driver.data.db.AppDatabase;
import com.preference.driver.data.response.BaseResultForCtrip;
import com.preference.driver.service.BeatCheckService;
import com.preference.driver.service.LocationLogService;
import com.preference.driver.service.PlayService;
import com.preference.driver.service.PullService;
import com.preference.driver.manager.PayCachedEngine;
import com.preference.driver.tts.sherpaonnx.DriverTtsBootstrap;
import com.preference.driver.utils.ScreenAwakeUtil;
import com.preference.driver.utils.UbtLogUtils;
import com.preference.driver.utils.DomainCookieStore;

import ctrip.android.basebusiness.env.Env;
import ctrip.android.basebusiness.eventbus.CtripEventCenter;
import ctrip.android.httpv2.CTHTTPCallback;
import ctrip.android.httpv2.CTHTTPError;
import ctrip.android.httpv2.CTHTTPResponse;
import ctrip.android.reactnative.CRNBaseActivity;
import ctrip.android.service.clientinfo.ClientID;
import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.business.b_2;
import ctrip.business.crn.views.CRNMaskViewHelper;
import ctrip.business.messagecenter.unread.IMLogoutListener;
import ctrip.business.messagecenter.unread.MessageManager;
import ctrip.common.MainApplication;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.config.AppInfoConfig;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogPrivateUtil;
import ctrip.foundation.util.UBTLogUtil;

import app.login.LocationCache;
import app.login.LoginManager;
import app.login.SessionPrefs;
import app.bootstrap.AppInitializer;
import app.system.AppInfo;
import app.push.GeTuiPushManager;
import app.common.ActivityStack;
import app.common.IoExecutor;
import app.common.LocalePrefs;
import app.common.LocationServiceStarter;
import app.common.WakeLockManager;
import app.floatingball.FloatingBallManager;
import app.devicecapability.DeviceCapabilityReporter;
import app.tts.crashgate.SherpaCrashGate;
import driver.app.common.PushManager2;
import gate.ReportGate;
import config.FirewallConfig;
import config.FirewallConfigProvider;

import localization.ConversationManager;
import localization.TaskTimerHelper;

import locale.LocaleManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

import voip2.VoipCallLauncher;

public class DriverApplication extends MainApplication {
    /**
     * Wall-clock start of the current session: set when the Application is constructed, by
     * refreshAppBootTimestamp, and whenever the started-activity count rises from 0 to 1.
     */
    public static long APP_BOOT_TIMESTAMP;
    public static DriverApplication appInstance;
    public static DriverApplication appInstanceApplication;
    public static ChangeQuickRedirect changeQuickRedirect;
    public static boolean forceUpdate;
    public static boolean isCalling;
    /**
     * Computed once when the class loads, from the literal "852.001": removing the dots gives
     * 852001, and multiplying by 1000 gives 852001000, which still fits in an int.
     */
    public static int versionCode = parseVersionCode();
    public static String versionName = "8.52.1";
    public static boolean phoneWithBlock = false;
    public static long lastSensorTimer = 0;
    public static boolean isShowCRM = false;
    public static Activity mTopActivity; // 最顶层的activity
    public static String mCtripOrderId;
    public static ActivityRemoveCallback mRemoveActivityCallback;

    public static ArrayList<String> drvBlackSet; // 车司黑名单
    public static AMapNaviLocation mAMapNaviLocation;

    /**
     * Started-but-not-stopped activities: incremented in onActivityStarted and decremented in
     * onActivityStopped, so 0 means no activity is visible; setActivityCount can overwrite it.
     */
    private static int activityCount = 0;

    /**
     * Assigned in onCreate and read by getLoginEngine and requireLoginEngine; it is null until
     * then, so any call made earlier sees null.
     */
    private static LoginManager loginEngine;
    private static LocationCache transferEngine;
    /**
     * Created and registered only while this is null, so the IM logout receiver is registered at
     * most once for the loaded class.
     */
    private static IMLogoutListener imLogoutListener;
    private String sourceTag = "";
    /**
     * Counts every bootstrapSherpaTtsZhModel call, including skipped ones; it is read and advanced
     * only through nextBootCallIndex.
     */
    private static int bootCallCount;
    /**
     * elapsedRealtime of the last Sherpa bootstrap report that passed the 2-second debounce; it is
     * read and written under the class lock.
     */
    private static long lastReportTime;
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    /**
     * A Handler built with no arguments binds to the Looper of the thread that first loads this
     * class. A message whose obj is a String starts PlayService with that text, but only while the
     * driver is logged in; any exception, such as one from a non-String obj, is swallowed.
     */
    public static Handler handler = new Handler() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 6019,
                    new Class[]{Message.class}).isSupported) {
                return;
            }
            super.handleMessage(msg);
            try {
                if (msg.obj != null) {
                    if (LoginManager.getInstance(DriverApplication.getContext()).isLoggedIn()) {
                        PlayService.startPlayService(DriverApplication.getContext(),
                                (String) msg.obj);
                    }
                }
            } catch (Exception ignored) {
            }
        }
    };
    public static boolean isUploadToken = false;
    private ArrayList<String> pendingTags = new ArrayList<>(25);

    public DriverApplication() {
        // Runs before attachBaseContext and onCreate, so the earliest timestamp is taken here and
        // handed to MainApplication in onCreate.
        APP_BOOT_TIMESTAMP = System.currentTimeMillis();
    }

    /**
     * Immutable snapshot of the three flags from the SherpaTTSModelConfig mobile config; each read
     * builds a new one.
     */
    public static class SherpaTtsConfig {
        final boolean mobileConfigEnabled;
        final boolean fallbackEnabled;
        final boolean crashGateEnabled;

        SherpaTtsConfig(boolean mobileConfigEnabled, boolean fallbackEnabled, boolean crashGateEnabled) {
            this.mobileConfigEnabled = mobileConfigEnabled;
            this.fallbackEnabled = fallbackEnabled;
            this.crashGateEnabled = crashGateEnabled;
        }
    }

    /**
     * A missing or empty config yields enabled, fallback on and crash gate off. A present config
     * is parsed strictly: enable must be "yes" and crashGate must be "on" (trimmed, any case), so
     * a config without an enable key turns Sherpa off. Example: {"enable":" YES
     * ","crashGate":"On"} gives (true, true, true), while {"openFallback":"No"} gives (false,
     * false, false).
     */
    private static SherpaTtsConfig readSherpaTtsConfig() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6009, new Class[0]);
        if (result.isSupported) {
            return (SherpaTtsConfig) result.result;
        }
        CtripMobileConfigManager.CtripMobileConfigModel model =
                CtripMobileConfigManager.getMobileConfigModelByCategory("SherpaTTSModelConfig");
        if (model == null || TextUtils.isEmpty(model.configContent)) {
            // 没拿到配置时使用默认值
            return new SherpaTtsConfig(true, true, false);
        }

        try {
            JSONObject config = new JSONObject(model.configContent);
            boolean mobileConfigEnabled =
                    "yes".equalsIgnoreCase(config.optString("enable", "").trim());
            // openFallback 仅在显式为 no 时关闭 fallback
            boolean fallbackEnabled =
                    !"no".equalsIgnoreCase(config.optString("openFallback", "").trim());
            boolean crashGateEnabled =
                    "on".equalsIgnoreCase(config.optString("crashGate", "off").trim());
            return new SherpaTtsConfig(mobileConfigEnabled, fallbackEnabled, crashGateEnabled);
        } catch (Throwable error) {
            Log.w("SherpaTts", "parse SherpaTTSModelConfig failed", error);
            // 解析失败也使用默认值
            return new SherpaTtsConfig(true, true, false);
        }
    }

    /**
     * Reads the mobile config again on every call instead of caching it; source names the caller,
     * "bootstrap" or "fallback_check", and does not change the flags returned.
     */
    private static SherpaTtsConfig checkSherpaTtsConfig(String source) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{source}, null, changeQuickRedirect, true, 6008,
                new Class[]{String.class});
        if (result.isSupported) {
            return (SherpaTtsConfig) result.result;
        }
        SherpaTtsConfig config = readSherpaTtsConfig();
        if (!config.mobileConfigEnabled) {
            new StringBuilder().append("mobile config disabled, source=").append(source);
        }
        if (!config.fallbackEnabled) {
            new StringBuilder().append("mobile config fallback disabled, source=").append(source);
        }
        if (!config.crashGateEnabled) {
            new StringBuilder().append("mobile config crash gate disabled, source=").append(source);
        }
        return config;
    }

    /** Ad link picked on the splash screen; the main tab opens it once and clears it. */
    public static volatile String openAppAdsClickUrl;

    /** A new system message came in: the home page reloads its notification list. */
    public static void onNewSystemMsg() {
        com.preference.driver.git.event.EventBus.getInstance().post(new com.preference.driver.git.event.Event.RefreshNotificationListEvent());
    }

    /** A policy message came in: it joins the notification list like any system message. */
    public static void onPolicyMsgRecieved() {
        onNewSystemMsg();
    }

    /** Asks for the activity config; the first-open reward goes to the home page observer. */
    public void fetchConfig() {
        com.preference.driver.http.HttpClient2.getInstance().postSilence(com.preference.driver.http.ServiceMap.config, null,
                new com.preference.driver.http.HttpClient2.HttpCallback<com.preference.driver.data.response.AppConfigResult>() {
                    @Override
                    public void onHttpResult(com.preference.driver.data.response.AppConfigResult result) {
                        com.preference.driver.tools.DisorderSubject.INSTANCE.send(
                                com.preference.driver.tools.DisorderSubject.Key.FIRST_OPEN_APP_AWARD_FOR_HOME_FRAGMENT, result);
                    }
                });
    }

    /**
     * Updates both the local field and MainApplication's copy, whereas the foreground edge in the
     * lifecycle callbacks updates only the local field.
     */
    public static void refreshAppBootTimestamp() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6001, new Class[0]).isSupported) {
            return;
        }
        APP_BOOT_TIMESTAMP = System.currentTimeMillis();
        MainApplication.setAppBootTimeStamp(APP_BOOT_TIMESTAMP);
    }

    /**
     * Waits a fixed 3000 ms on the main looper and then runs the gated bootstrap; the mobile
     * config is read only when the delayed task runs.
     */
    public static void retrySherpaTtsAfterMobileConfigReady() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6004, new Class[0]).isSupported) {
            return;
        }
        new Handler(Looper.getMainLooper()).postDelayed(() ->
                bootstrapSherpaTtsIfAllowed(), 3000L);
    }

    @Override
    public void attachBaseContext(Context base) {
        if (PatchProxy.proxy(new Object[]{base}, this, changeQuickRedirect, false, 5983,
                new Class[]{Context.class}).isSupported) {
            return;
        }
        // super must run first so the base context exists; initNetwork then sets up the firewall
        // provider before onCreate, and its callbacks read SharedPreferences through this context.
        super.attachBaseContext(base);
        initNetwork();
    }

    @Override
    public void onCreate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5984, new Class[0]).isSupported) {
            return;
        }
        // Set before anything else, so getContext(), which ensurePhoneGid, startAgreementServices
        // and the handlers use, returns this instance.
        appInstanceApplication = this;
        UBTLogPrivateUtil.pre_init_UBT(this);
        // Passes the timestamp taken in the constructor to MainApplication before super.onCreate
        // runs its own startup.
        MainApplication.setAppBootTimeStamp(APP_BOOT_TIMESTAMP);
        super.onCreate();

        WakeLockManager.INSTANCE.init(getApplicationContext());
        DriverCRNInit.initCRNConfig();
        QRNConfigure qrnConfigure = new QRNConfigure(new HyEnv(new Config(this))).setSchemeModuleProxy(new CommonSchemeModuleProxy()).setErrorReportListener(QRNErrorReportListener.getInstance())
                .setAppIdWechat(""); // the empty WeChat app id the app's other WeChat callers pass
        qrnConfigure.registerGlobalReactPackage(new DriverReactPackage());
        // The configure object, with DriverReactPackage already registered, is handed to
        // ReactSdk.init complete.
        ReactSdk.init(this, qrnConfigure);
        ModuleApplications.start(this, new com.preference.driver.hy.HyApplication(), new com.vallalia.QunarApp());
        registerLifecycleCallbacks();
        getLoginEngine();
        ensurePhoneGid(); // 生成全局唯一ID
        // Fills the static login engine, which the push start on the next line, getUserAuth2 and
        // the foreground listener all read afterwards.
        loginEngine = LoginManager.getInstance(this);
        // Push starts now only if the driver is logged in, a logout is pending, or the agreement
        // was accepted.
        startAgreementServices(getLoginEngine().isLoggedIn());
        transferEngine = LocationCache.getInstance(this);
        registerAuthProvider();

        // Only schedules the Sherpa bootstrap, which runs 3 s later on the main thread.
        retrySherpaTtsAfterMobileConfigReady();
        flushLoginEvents();

        ForegroundTracker.init(appInstanceApplication);
        // Each return to the foreground hides the floating ball and processes the push queue;
        // going to the background hands the floating ball to FloatingBallManager.
        ForegroundTracker.getInstance().addListener(new ForegroundTracker.ForegroundListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onBecameForeground() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6024, new Class[0]).isSupported) {
                    return;
                }
                UbtLogUtils.logDevTrace("o_enter_foreground");
                // The location foreground service and the heartbeat are restarted only for a
                // logged-in driver; the steps after this block run regardless.
                if (requireLoginEngine().isLoggedIn()) {
                    DriverApplication.this.createLocationService();
                    DriverApplication.this.startHeartbeatService();
                }
                FloatingBallManager.INSTANCE.hideFloatingBall();
                PushManager2.getInstance().scheduleQueueProcessing();
            }

            @Override
            public void onBecameBackground() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6025, new Class[0]).isSupported) {
                    return;
                }
                UbtLogUtils.logDevTrace("o_enter_background");
                FloatingBallManager.INSTANCE.onAppBackground(appInstanceApplication);
            }
        });

        initShark(this);

        if (loginEngine != null) {
            AppInitializer.setGlobalUserId(loginEngine.getDriverId() + "");
        }
        AppInitializer.udl = DomainCookieStore.getStoredString();

        initLocationDatabase();

        if (imLogoutListener == null) {
            imLogoutListener = new IMLogoutListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onIMLogout() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6026, new Class[0]).isSupported) {
                        return;
                    }
                    // Logs out remotely through logoutAndExit, then clears the local session in
                    // the callback.
                    requireLoginEngine().logoutAndExit(MainApplication.getCurrentActivity(), Boolean.FALSE, new CTHTTPCallback<BaseResultForCtrip>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onResponse(CTHTTPResponse<BaseResultForCtrip> response) {
                            if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 6027,
                                    new Class[]{CTHTTPResponse.class}).isSupported) {
                                return;
                            }
                            // A null response skips the local logout; any non-null response is
                            // treated as success.
                            if (response == null) {
                                return;
                            }
                            getLoginEngine().logout("loginOut", "success");
                        }

                        @Override
                        public void onError(CTHTTPError error) {
                            if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 6028,
                                    new Class[]{CTHTTPError.class}).isSupported) {
                                return;
                            }
                            // An error that carries no exception leaves the local session
                            // untouched.
                            if (error != null && error.exception != null) {
                                getLoginEngine().logout("loginOut", "error msg:" + (error.exception != null ? error.exception.getMessage() : ""));
                            }
                        }
                    });
                }
            };
            MessageManager.instance(this).registerIMReceiver(imLogoutListener);
        }

        // The deferred start runs only in the main process, so other processes never send the
        // deferred capability report from here.
        if (AppInfo.isMainProcess(getApplicationContext())) {
            // 延迟 5~10 秒再执行后台任务
            DriverApplication app = this;
            // The delay is (long)(random × 5000) + 5000, which falls between 5000 and 9999 ms; for
            // example, a random value of 0.37 gives 1850 + 5000 = 6850 ms.
            new Handler(Looper.getMainLooper()).postDelayed(
                    () -> app.scheduleDeferredStart(),
                    (long) (Math.random() * 5000.0) + 5000L);
        }
    }

    /**
     * Creates the persistent device id at most once: only when the stored PHONE_GID is empty, and
     * never while ReportGate is closed. A UUID with its dashes removed gives 32 hex characters,
     * which getGID reads back.
     */
    private static void ensurePhoneGid() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6002, new Class[0]).isSupported) {
            return;
        }
        if (ReportGate.isClosed()) {
            return;
        }
        if (TextUtils.isEmpty(LocalSettings.getSettingString(getContext(), LocalSettings.Field.PHONE_GID, ""))) {
            String gid = UUID.randomUUID().toString().replaceAll("-", "");
            LocalSettings.setSettingString(getContext(), LocalSettings.Field.PHONE_GID, gid);
            UbtLogUtils.logDevTrace("generatePhoneGid");
        }
    }

    /**
     * 注册全局 Activity 生命周期监听：维护顶层 Activity、前后台计数与前后台事件广播。
     */
    private void registerLifecycleCallbacks() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5993, new Class[0]).isSupported) {
            return;
        }
        lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                if (PatchProxy.proxy(new Object[]{activity, bundle}, this, changeQuickRedirect, false, 6038,
                        new Class[]{Activity.class, Bundle.class}).isSupported) {
                    return;
                }
                // A new activity is pushed on ActivityStack and becomes the top activity at
                // creation, before it is resumed.
                ActivityStack.pushActivity(activity);
                setTopActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 6039,
                        new Class[]{Activity.class}).isSupported) {
                    return;
                }
                // Starts and stops are counted rather than resumes and pauses, so moving between
                // two of the app's activities never drops the count to 0: the next activity starts
                // before the previous one stops.
                activityCount++;
                if (activityCount == 1) {
                    // App 进入前台，更新启动时间戳
                    APP_BOOT_TIMESTAMP = System.currentTimeMillis();
                    // 广播进入前台事件
                    CtripEventCenter.getInstance().sendMessage("Driver_AppEnterForeground", new JSONObject());
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 6040,
                        new Class[]{Activity.class}).isSupported) {
                    return;
                }
                // Screen-on is held for each resumed activity and released in onActivityPaused, so
                // it follows the visible activity.
                ScreenAwakeUtil.keepScreenOn(activity);

                setTopActivity(activity);
                CtripEventCenter.getInstance().sendMessage("Driver_AppResumed", new JSONObject());
                // In the main process every resume queues a runtime capability report on
                // IoExecutor, which keeps that work off the main thread.
                if (AppInfo.isMainProcess(DriverApplication.this.getApplicationContext())) {
                    IoExecutor.execute(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6044, new Class[0]).isSupported) {
                                return;
                            }
                            DeviceCapabilityReporter.reportRuntime(DriverApplication.this.getApplicationContext());
                        }
                    });
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 6041,
                        new Class[]{Activity.class}).isSupported) {
                    return;
                }
                ScreenAwakeUtil.releaseScreenOn(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 6042,
                        new Class[]{Activity.class}).isSupported) {
                    return;
                }
                activityCount--;
                // On the 1→0 edge the background event is sent first, then b_2.b().e is called
                // with the session start time and the current wall-clock time.
                if (activityCount == 0) {
                    // 广播进入后台事件
                    CtripEventCenter.getInstance().sendMessage("Driver_AppEnterBackground", new JSONObject());

                    b_2.b().e(
                            APP_BOOT_TIMESTAMP,
                            System.currentTimeMillis(),
                            "",
                            false);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 6043,
                        new Class[]{Activity.class}).isSupported) {
                    return;
                }
                // mTopActivity is not cleared here, so it can still point at this activity until
                // another one is created or resumed.
                ActivityStack.removeActivity(activity);
                // A failure in mask and dialog cleanup is only logged, so the remaining cleanup
                // and the remove callback still run.
                try {
                    CRNMaskViewHelper.clearMaskAndDialogs(activity);
                } catch (Exception e) {
                    Log.e("DriverApplication", "clearMaskAndDialogs failed", e);
                }
                // The Baidu map leak cleanup is applied only to CRN activities.
                if (activity instanceof CRNBaseActivity) {
                    BaiduMapLeakCleaner.clearBaiduMapLeak(activity);
                }
                if (mRemoveActivityCallback != null) {
                    mRemoveActivityCallback.onActivityRemoved(activity);
                }
            }
        };
        // Registering a second time would add another set of callbacks and count each activity
        // twice; onCreate calls this once.
        registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * Initializes the VoIP UBT logger at startup, but only for a driver who is already logged in.
     */
    private void flushLoginEvents() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5990, new Class[0]).isSupported) {
            return;
        }
        LoginManager loginEngine = getLoginEngine();
        if (loginEngine != null && loginEngine.isLoggedIn()) {
            VoipCallLauncher.Companion.getInstance().initUbtLogger();
        }
    }

    public void createLocationService() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5996, new Class[0]).isSupported) {
            return;
        }
        if (DriverApplication.getContext() == null) {
            return;
        }
        // While the app is in the background it only logs a warning; the foreground listener calls
        // this again on the next return to the foreground.
        if (!ForegroundTracker.getInstance().isForeground()) {
            Log.w("WCJ-App", "App不在前台，不去创建定位前台服务");
            return;
        }
        Intent intent = new Intent("InitStart");
        intent.setClass(this, LocationLogService.class);
        // Android O and later start the service with startForegroundService; older releases use
        // startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            DriverApplication.getContext().startForegroundService(intent);
        } else {
            DriverApplication.getContext().startService(intent);
        }
    }

    /**
     * Returns the first failed check as (false, reason): no location permission at all, no
     * LocationManager, or both GPS and network providers off. One permission and one provider are
     * enough; for example, coarse permission only with network location on gives (true, null). Any
     * exception becomes (false, message).
     */
    public LocationServiceStatus getLocationServiceStatus() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5985, new Class[0]);
        if (result.isSupported) {
            return (LocationServiceStatus) result.result;
        }
        try {
            // 检查定位权限
            boolean hasCoarsePermission = checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            boolean hasFinePermission = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            new StringBuilder().append("粗略定位权限: ").append(hasCoarsePermission).append(", 精准定位权限: ").append(hasFinePermission);

            if (!hasCoarsePermission && !hasFinePermission) {
                Log.w("WCJ-App", "应用缺失定位权限（粗略定位和精准定位权限均未授予）");
                return new LocationServiceStatus(
                        false,
                        "应用缺失定位权限（粗略定位和精准定位权限均未授予）"
                );
            }

            // 检查系统定位服务是否开启
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            if (locationManager == null) {
                Log.e("WCJ-App", "LocationManager服务不可用");
                return new LocationServiceStatus(
                        false,
                        "LocationManager服务不可用"
                );
            }

            boolean isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            new StringBuilder().append("GPS开启: ").append(isGpsEnabled).append(", 网络定位开启: ").append(isNetworkEnabled);

            if (!isGpsEnabled && !isNetworkEnabled) {
                Log.w("WCJ-App", "系统定位服务未开启（GPS和网络定位均已关闭）");
                return new LocationServiceStatus(
                        false,
                        "系统定位服务未开启（GPS和网络定位均已关闭）"
                );
            }
            return new LocationServiceStatus(
                    true,
                    null
            );
        } catch (Exception e) {
            String errorMsg = "检查定位服务状态异常: " + e.getMessage();
            Log.e("WCJ-App", errorMsg);
            return new LocationServiceStatus(
                    false,
                    errorMsg
            );
        }
    }

    /**
     * Drops the reason text and returns only the available flag.
     */
    public boolean isLocationServiceEnabled() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5986, new Class[0]);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        LocationServiceStatus status = getLocationServiceStatus();
        return status.available;
    }

    /**
     * Runs on the main thread after the random delay and moves the report onto IoExecutor.
     */
    private void scheduleDeferredStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6018, new Class[0]).isSupported) {
            return;
        }
        IoExecutor.execute(new DeferredStartRunnable(this));
    }

    private void initNetwork() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5988, new Class[0]).isSupported) {
            return;
        }
        // Each provider method looks its value up when called; nothing is cached here.
        FirewallConfig.init(this, new FirewallConfigProvider() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public String getAppId() {
                return "YOUR_APP_ID";
            }

            @Override
            public String getClientId() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6034,
                        new Class[0]);
                if (result.isSupported) {
                    return (String) result.result;
                }
                return ClientID.getClientID();
            }

            @Override
            public String getAppVersion() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6035,
                        new Class[0]);
                if (result.isSupported) {
                    return (String) result.result;
                }
                return AppInfoConfig.getAppInnerVersionCode();
            }

            @Override
            public String getEnv() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6036,
                        new Class[0]);
                if (result.isSupported) {
                    return (String) result.result;
                }
                // PRD maps to "PROD"; any other environment reports its own name.
                return Env.getNetworkEnvType() == Env.eNetworkEnvType.PRD ? "PROD" : Env.getNetworkEnvType().getName();
            }

            @Override
            public String getSourceId() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6037,
                        new Class[0]);
                if (result.isSupported) {
                    return (String) result.result;
                }
                return AppInfoConfig.getSourceId();
            }

            @Override
            public Boolean isAppOnForeground() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6033,
                        new Class[0]);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                return FoundationContextHolder.isAppOnForeground();
            }

            // Reads the same CRNBridge preference as startAgreementServices; on a fresh install
            // the key is absent, so its false default makes the agreement pending.
            @Override
            public Boolean isAgreementPending() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6032,
                        new Class[0]);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                // 未同意协议时返回 true
                return !DriverApplication.this.getSharedPreferences("CRNBridge", Context.MODE_PRIVATE)
                        .getBoolean("kDriver_Agreement_Accept", false);
            }
        });
        // A failure to start is printed and swallowed, so application startup continues.
        try {
            FirewallConfig.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each getUserInfo call reads the current driver from LoginManager, so its values follow
     * logins and logouts; getUserAuth2 goes through the static login engine instead.
     */
    private void registerAuthProvider() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6016, new Class[0]).isSupported) {
            return;
        }
        AppInitializer.setUserInfoProvider(new AppInitializer.UserInfoProvider() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Map<String, String> getUserInfo() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6023,
                        new Class[0]);
                if (result.isSupported) {
                    return (Map) result.result;
                }
                int driverId = LoginManager.getInstance(DriverApplication.getContext()).getDriverId();
                Map<String, String> userParams = new HashMap<>();
                userParams.put("uid", String.valueOf(driverId));
                userParams.put("ctripUserId", LoginManager.getInstance(DriverApplication.getContext()).getCtripUserId());
                return userParams;
            }

            @Override
            public String getUserAuth2() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6022,
                        new Class[0]);
                if (result.isSupported) {
                    return (String) result.result;
                }
                return getLoginEngine().getAuth();
            }
        });
    }

    /**
     * Starts GeTui push if any of three things holds: the driver is logged in, SessionPrefs says a
     * logout is pending, or the CRNBridge agreement flag is set.
     */
    private static void startAgreementServices(Boolean isLogin) {
        if (PatchProxy.proxy(new Object[]{isLogin}, null, changeQuickRedirect, true, 6000,
                new Class[]{Boolean.class}).isSupported) {
            return;
        }
        if (isLogin || SessionPrefs.isNeedLogout()
                || getContext().getSharedPreferences("CRNBridge", Context.MODE_PRIVATE).getBoolean("kDriver_Agreement_Accept", false)) {
            GeTuiPushManager.getInstance().initPush();
        }
    }

    /**
     * Sends one Sherpa bootstrap decision to SherpaCrashGate, with process, package and config
     * flags as extras; a null mobileConfig leaves the flag extras empty.
     */
    private static void reportSherpaBootstrap(String result, boolean allowInit, String reason,
            @Nullable SherpaTtsConfig mobileConfig, int bootCallIndex, String processName) {
        if (PatchProxy.proxy(new Object[]{result, new Byte(allowInit ? (byte) 1 : (byte) 0), reason, mobileConfig, new Integer(bootCallIndex), processName}, null,
                changeQuickRedirect, true, 6006,
                new Class[]{String.class, boolean.class, String.class, SherpaTtsConfig.class, int.class, String.class}).isSupported) {
            return;
        }
        // Debounces on elapsedRealtime, checked and updated under the class lock: a report within
        // 2000 ms of the last one sent is dropped, whatever its result. Example: after a report
        // sent at 10,000 ms, a call at 11,500 is dropped and one at 12,100 is sent.
        long now = SystemClock.elapsedRealtime();
        synchronized (DriverApplication.class) {
            if (now - lastReportTime < 2000L) {
                new StringBuilder().append("dcs_driver_tts_sherpa_ort_crash report debounced result=").append(result)
                        .append(", allowInit=").append(allowInit)
                        .append(", reason=").append(reason)
                        .append(", bootstrapCallIndex=").append(bootCallIndex);
                return;
            }
            lastReportTime = now;
        }
        HashMap<String, String> extras = new HashMap<>();
        extras.put("source", "DriverApplication.bootstrapSherpaTtsZhModel");
        extras.put("bootstrapCallIndex", String.valueOf(bootCallIndex));
        // firstBootstrapCall is true only for index 1, the first bootstrap call in this process.
        extras.put("firstBootstrapCall", String.valueOf(bootCallIndex == 1));
        extras.put("processName", processName == null ? "" : processName);
        extras.put("packageName", getContext() == null ? "" : getContext().getPackageName());
        extras.put("mobileConfigEnabled", mobileConfig == null ? "" : String.valueOf(mobileConfig.mobileConfigEnabled));
        extras.put("fallbackEnabled", mobileConfig == null ? "" : String.valueOf(mobileConfig.fallbackEnabled));
        extras.put("crashGateEnabled", mobileConfig == null ? "" : String.valueOf(mobileConfig.crashGateEnabled));
        new StringBuilder().append("dcs_driver_tts_sherpa_ort_crash result=").append(result)
                .append(", allowInit=").append(allowInit)
                .append(", reason=").append(reason)
                .append(", extras=").append(extras);
        // Reporting failures are logged by class name only and never stop the bootstrap.
        try {
            DriverApplication context = getContext();
            if (context != null) {
                SherpaCrashGate.logBootstrapGate(context, result, allowInit, reason, extras);
            }
        } catch (Throwable error) {
            Log.w("SherpaTts", "report sherpa bootstrap decision failed: " + error.getClass().getSimpleName());
        }
    }

    /**
     * Takes a call index first, so skipped calls still count. Non-main processes then return
     * without a report. A disabled config or a crash gate that denies the start is reported as a
     * skip. Otherwise the start is reported before install, and the locale and trace providers are
     * set after install and before preloadIfNeeded.
     */
    public static void bootstrapSherpaTtsZhModel() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6005, new Class[0]).isSupported) {
            return;
        }
        DriverApplication context = getContext();
        int attempt = nextBootCallIndex();
        String processName = resolveProcessName(context);
        // Sherpa TTS zh 只在主进程初始化
        if (!isMainProcess(context, processName)) {
            return;
        }

        SherpaTtsConfig mobileConfig = checkSherpaTtsConfig("bootstrap");
        if (!mobileConfig.mobileConfigEnabled) {
            reportSherpaBootstrap("skip_mobile_config_disabled", false, "mobile_config_disabled", mobileConfig, attempt, processName);
            return;
        }
        // 开启 crash gate 时由其决定是否允许初始化
        if (mobileConfig.crashGateEnabled && !SherpaCrashGate.isSherpaAllowed(getContext())) {
            Log.w("SherpaTts", "init zh skipped: disabled by crash gate");
            reportSherpaBootstrap("skip_crash_gate_disabled", false, "crash_gate_disabled", mobileConfig, attempt, processName);
            return;
        }

        // The reason shows whether the crash gate was consulted: crash_gate_allowed when it was on
        // and allowed the start, crash_gate_off when it is not enabled.
        reportSherpaBootstrap("init_sherpa_start", true, mobileConfig.crashGateEnabled ? "crash_gate_allowed" : "crash_gate_off", mobileConfig, attempt, processName);
        DriverTtsBootstrap.install(getContext());
        DriverTtsBootstrap.setCurrentLocaleProvider(() -> getCurrentLocaleTag());
        DriverTtsBootstrap.setDevTraceLogger((eventId, data) -> logDevTrace(eventId, data));
        DriverTtsBootstrap.preloadIfNeeded(getContext());
    }

    /**
     * When ReportGate is closed it stops here, without taking a call index or sending a report.
     */
    private static void bootstrapSherpaTtsIfAllowed() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6003, new Class[0]).isSupported) {
            return;
        }
        if (ReportGate.isClosed()) {
            return;
        }
        bootstrapSherpaTtsZhModel();
    }

    /**
     * The main process is the one whose name equals the package name; a null context or a null
     * name gives false, and so does a name like "<package>:remote".
     */
    private static boolean isMainProcess(Context context, String processName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, processName}, null, changeQuickRedirect, true, 6011,
                new Class[]{Context.class, String.class});
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (context == null) {
            return false;
        }
        String packageName = context.getPackageName();
        boolean isMain = packageName.equals(processName);
        new StringBuilder().append("process check: process=").append(processName).append(", package=").append(packageName)
                .append(", main=").append(isMain);
        return isMain;
    }

    /**
     * Tries three sources in order and takes the first non-empty name: Application.getProcessName
     * on Android P and later, /proc/self/cmdline, then the ActivityManager process list; if all
     * are empty it returns "".
     */
    private static String resolveProcessName(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 6012,
                new Class[]{Context.class});
        if (result.isSupported) {
            return (String) result.result;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Application.getProcessName();
            if (!TextUtils.isEmpty(processName)) {
                return processName;
            }
        }
        String cmdlineName = readProcessNameFromCmdline();
        if (!TextUtils.isEmpty(cmdlineName)) {
            return cmdlineName;
        }
        return getProcessNameFromActivityManager(context);
    }

    private static String readProcessNameFromCmdline() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6013, new Class[0]);
        if (result.isSupported) {
            return (String) result.result;
        }
        try {
            // try-with-resources closes the reader even on the early return.
            try (BufferedReader reader = new BufferedReader(new FileReader("/proc/self/cmdline"))) {
                String line = reader.readLine();
                if (line == null) {
                    return "";
                }
                // cmdline 以 '\0' 分隔，取第一段
                int end = line.indexOf(0);
                return (end >= 0 ? line.substring(0, end) : line).trim();
            }
        } catch (Throwable error) {
            return "";
        }
    }

    private static String getProcessNameFromActivityManager(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 6014,
                new Class[]{Context.class});
        if (result.isSupported) {
            return (String) result.result;
        }
        try {
            int myPid = android.os.Process.myPid();
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Finds this process by pid in the running-process list; a missing service, no list or
            // no match gives "".
            if (activityManager != null && ProcessListHelper.getRunningAppProcesses(activityManager) != null) {
                for (ActivityManager.RunningAppProcessInfo info : ProcessListHelper.getRunningAppProcesses(activityManager)) {
                    if (info != null && info.pid == myPid) {
                        return info.processName;
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        return "";
    }

    /**
     * Main process only. Sets up Shark with the app version, the test-environment flag and a
     * client id provider, then fixes the current locale: the in-app choice from LocalePrefs, or
     * zh_CN when none was chosen.
     */
    private static void initShark(Application application) {
        if (PatchProxy.proxy(new Object[]{application}, null, changeQuickRedirect, true, 5999,
                new Class[]{Application.class}).isSupported) {
            return;
        }
        // 只在主进程初始化
        if (!AppInfo.isMainProcess(application)) {
            return;
        }
        // The checked literal is not empty, so ver is always "8.52.1".
        String ver = StringUtil.isEmpty("8.52.1") ? "8.34.2" : "8.52.1";
        Shark.init(application, new ConversationManager.Builder(ver, "YOUR_APP_ID")
                .setTestEnv(Env.isTestEnv())
                .setClientIdProvider(new TaskTimerHelper() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Nullable
                    @Override
                    public String getClientId() {
                        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6021,
                                new Class[0]);
                        if (result.isSupported) {
                            return (String) result.result;
                        }
                        return ClientID.getClientID();
                    }
                })
                .setExtra(getEmptyExtra())
                .build());
        try {
            IBULocale currLocale = LocaleManager.getInstance().getCurrentLocale();
            // 首次安装时语言表为空, 仍应用默认语言
            if (null == currLocale) {
                currLocale = new IBULocale();
            }
            if (null != currLocale) {
                // 应用内选择的语言
                String local = LocalePrefs.getCurrentLocal();
                if (!TextUtils.isEmpty(local)) {
                    currLocale.setLocale(local);
                } else {
                    currLocale.setLocale("zh_CN");
                }
                LocaleManager.getInstance().setCurrentLocale(currLocale);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * synchronized so concurrent bootstrap calls get distinct indices; the pre-increment makes the
     * first index 1.
     */
    private static synchronized int nextBootCallIndex() {
        return ++bootCallCount;
    }

    /**
     * The TTS locale provider always reports zh-CN, whatever locale initShark set.
     */
    private static String getCurrentLocaleTag() {
        return "zh-CN";
    }

    /**
     * Relays TTS dev-trace events to UBTLogUtil with the caller's map.
     */
    private static void logDevTrace(String eventId, Map data) {
        if (PatchProxy.proxy(new Object[]{eventId, data}, null, changeQuickRedirect, true, 6017,
                new Class[]{String.class, Map.class}).isSupported) {
            return;
        }
        data.toString();
        UBTLogUtil.logDevTrace(eventId, data);
    }

    public void startLocationLogServer() {
        startLocationLogServer(null);
    }

    /**
     * Runs only for a logged-in driver. A null or empty phName starts LocationLogService by class,
     * with the tag "DriverApplication"; otherwise phName becomes both the intent action and the
     * tag passed to LocationServiceStarter. Exceptions are printed, not rethrown.
     */
    public void startLocationLogServer(String phName) {
        if (PatchProxy.proxy(new Object[]{phName}, this, changeQuickRedirect, false, 5995,
                new Class[]{String.class}).isSupported) {
            return;
        }
        try {
            if (loginEngine.isLoggedIn()) {
                Intent intent;
                String tag = "DriverApplication";
                if (TextUtils.isEmpty(phName)) {
                    intent = new Intent(this, LocationLogService.class);
                } else {
                    intent = new Intent(phName);
                    intent.setClass(this, LocationLogService.class);
                    tag = phName;
                }
                LocationServiceStarter.getInstance().startLocationService(intent, tag);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 心跳服务已在运行时不再重复启动。
     */
    public void startHeartbeatService() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5997, new Class[0]).isSupported) {
            return;
        }
        if (DriverApplication.getContext() == null) {
            return;
        }
        if (BeatCheckService.isAlive()) {
            return;
        }
        Intent beatIntent = new Intent(this, BeatCheckService.class);
        // Uses a plain startService, with no foreground-service variant as in
        // createLocationService.
        startService(beatIntent);
    }

    public void stopLocationoLogServer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5998, new Class[0]).isSupported) {
            return;
        }
        // The trace is logged before stopService, whether or not the service was running.
        UbtLogUtils.logDevTrace("LocationLogService_StopService");
        Intent intent = new Intent(getApplicationContext(), LocationLogService.class);
        stopService(intent);
    }

    /**
     * False when no top activity has been recorded or when the recorded one is finishing.
     */
    public static final boolean isTopActivityAvaliable() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 5992, new Class[0]);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (mTopActivity == null || mTopActivity.isFinishing()) {
            return false;
        }
        return true;
    }

    private static String getEmptyExtra() {
        return "";
    }

    /**
     * Single listener slot: setRemoveActivityCallback replaces any earlier listener, and null
     * clears it; it is called after each activity's destroy cleanup.
     */
    public interface ActivityRemoveCallback {
        void onActivityRemoved(Activity activity);
    }

    public static void setRemoveActivityCallback(ActivityRemoveCallback callback) {
        mRemoveActivityCallback = callback;
    }

    /**
     * Result of getLocationServiceStatus: message is null when available and holds the failure
     * reason otherwise.
     */
    public static class LocationServiceStatus {
        public boolean available;
        public String message;

        public LocationServiceStatus(boolean available, String message) {
            this.available = available;
            this.message = message;
        }
    }

    /**
     * Builds the location database and hands its DAO to AMapLocUpdater; a failure only logs a
     * trace event, and startup continues.
     */
    private void initLocationDatabase() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5989, new Class[0]).isSupported) {
            return;
        }
        try {
            AppDatabase db = AppDatabase.Companion.getDatabase(this);
            AMapLocUpdater.INSTANCE.initialize(db.aMapLocDao());
            UbtLogUtils.logDevTrace("initLocationDB Exception Successful");
        } catch (Exception e) {
            UbtLogUtils.logDevTrace("initLocationDB Exception");
        }
    }

    /**
     * Null until onCreate stores the instance; static helpers such as getGID and stopPullService
     * depend on onCreate having run.
     */
    public static DriverApplication getContext() {
        return appInstanceApplication;
    }

    /**
     * Returns the same static as getLoginEngine; it is package-private and used by the anonymous
     * listeners above.
     */
    static LoginManager requireLoginEngine() {
        return loginEngine;
    }

    /** 升级状态变化 (1: 已弹出升级对话框), 通知等待升级检查的启动页 */
    public void setUpdateStatus(int status) {
        // The event is posted with no payload, whatever the status.
        com.preference.driver.git.event.EventBus.getInstance().post(new com.preference.driver.git.event.Event.UpdateStatusChangedEvent());
    }

    public static LoginManager getLoginEngine() {
        return loginEngine;
    }

    public static LocationCache getTransferEngine() {
        return transferEngine;
    }

    /**
     * One engine per loaded class, created when the class loads.
     */
    private static final PayCachedEngine payCachedEngine = new PayCachedEngine();

    public static PayCachedEngine getPayCachedEngine() {
        return payCachedEngine;
    }

    /** 拉消息间隔大于 0 时启动拉消息服务 */
    public static void startPullService() {
        PullService.startPullService(getContext());
    }

    /** 停止拉消息服务; resetSid 时下次从头拉取 */
    public static void stopPullService(boolean resetSid) {
        getContext().stopService(new Intent(getContext(), PullService.class));
        if (resetSid) {
            PullService.lastSid = 0;
        }
    }

    public static String getGID() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6015, new Class[0]);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Returns "" when ensurePhoneGid never stored an id, for example when ReportGate was
        // closed at every start.
        return LocalSettings.getSettingString(getContext(), LocalSettings.Field.PHONE_GID, "");
    }

    /**
     * Called from onActivityCreated and onActivityResumed; it keeps a strong reference until
     * replaced.
     */
    public static void setTopActivity(Activity activity) {
        mTopActivity = activity;
    }

    public static long getAppBootTimestamp() {
        return APP_BOOT_TIMESTAMP;
    }

    /**
     * Overwrites the started-activity count, and the next start or stop compares against it; for
     * example, setting 0 makes the next start fire the foreground edge.
     */
    static void setActivityCount(int count) {
        activityCount = count;
    }

    public static boolean isSherpaTtsFallbackEnabled() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6007, new Class[0]);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Reads the config again on each call; the result is true unless the config sets
        // openFallback to "no", and also true when the config is missing or cannot be parsed.
        return checkSherpaTtsConfig("fallback_check").fallbackEnabled;
    }

    static int getActivityCount() {
        return activityCount;
    }

    /**
     * Strips the dots from the version literal and multiplies by 1000; the literal is never empty,
     * so the fallback value 1 is not used.
     */
    private static int parseVersionCode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 5991, new Class[0]);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        int outnum = 1;
        String strver = "852.001";
        if (!TextUtils.isEmpty(strver)) {
            outnum = Integer.parseInt(strver.replace(".", "")) * 1000;
        }
        return outnum;
    }
}
