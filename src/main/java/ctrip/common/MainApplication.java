/*
 * Sets up process-wide state at app start in two phases. attachBaseContext runs before onCreate;
 * it publishes the base context and this instance to FoundationContextHolder, records the boot and
 * install status, and applies hotfix patches. onCreate then publishes the instance again, starts
 * lifecycle and monitoring helpers, and initializes UBT and the SDKs only when a stored agreement
 * flag is true. Static fields hold the application, the current activity and a boot timestamp, all
 * read through static getters. Methods that call PatchProxy.proxy return early, or return the
 * patch's result, when it reports isSupported.
 */
package ctrip.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.ctrip.ubt.mobile.UBTMobileAgent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.basebusiness.utils.AppBootUtil;
import ctrip.android.bundle.hotfix.HotfixEngineV2;
import ctrip.business.util.AppLifecycleUtil;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.AppInfoUtil;

import app.bootstrap.AppInitializer;

import monitor.MonitorHelper;

public abstract class MainApplication extends Application {
    /**
     * Redirect handle passed to every PatchProxy.proxy call in this class, including the static
     * getContext.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public MainApplication() {
    }
    /**
     * Assigned only in onCreate, so it is null before then; getContext dereferences it and must
     * not be called earlier.
     */
    static MainApplication mainApplication;
    /**
     * Written by setCurrentActivity and cleared by the destroy callback below.
     */
    static CtripBaseActivity currentActivity;
    private boolean initialized = false;
    /**
     * Stays -1 until setAppBootTimeStamp is called.
     */
    private static long appBootTimestamp = -1;

    /**
     * Patches are applied only in the main process. On the first boot of this package, obsolete
     * patches are cleared before all remaining patches run.
     */
    private void initHotfix(Context base) {
        if (PatchProxy.proxy(new Object[]{base}, this, changeQuickRedirect, false, 15479, new Class[]{Context.class}).isSupported) {
            return;
        }
        if (!AppInfoUtil.isMainProcess(base)) {
            return;
        }
        if (AppBootUtil.isFirstBootForThisPackage()) {
            HotfixEngineV2.getInstance().clearObsoletePatches();
        }
        HotfixEngineV2.getInstance().runAllPatches();
    }

    /**
     * Runs before onCreate, which is why the holder is filled here as well as in onCreate.
     */
    @Override
    public void attachBaseContext(Context base) {
        if (PatchProxy.proxy(new Object[]{base}, this, changeQuickRedirect, false, 15476, new Class[]{Context.class}).isSupported) {
            return;
        }
        super.attachBaseContext(base);
        FoundationContextHolder.context = base;// attachBaseContext触发时尚未调用onCreate方法，所以需要提前设置一下Android Context实例。
        FoundationContextHolder.setApplication(this);// 同时需要提前设置当前的Application实例
        // The boot and install status is set up and updated before initHotfix, whose first-boot
        // check goes through AppBootUtil.
        AppBootUtil.setupBootInstallStatus(base);
        AppBootUtil.updateBoostInstallStatus(base);
        initHotfix(base);
    }

    /**
     * Reads the static mainApplication, so it is only valid after onCreate has assigned it; it is
     * called from onCreate after that assignment.
     */
    private void initUbtAgent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15478, new Class[0]).isSupported) {
            return;
        }
        UBTMobileAgent.getInstance().pre_init(mainApplication);
        AppInitializer.initSdks(this);
    }
    @Override
    public void onCreate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15477, new Class[0]).isSupported) {
            return;
        }
        super.onCreate();

        mainApplication = this;
        FoundationContextHolder.setContext(this);// 设置FoundationContextHolder内Application实例，FoundationContextHolder中的context是唯一指向当前Application实例的，请不要使用getApplicationContext的方法赋值。
        FoundationContextHolder.setApplication(this);// 设置FoundationContextHolder内Application实例

        AppLifecycleUtil.init();
        MonitorHelper.init();
        // Mode 0 is Context.MODE_PRIVATE. A missing key reads as false, so on a fresh install UBT
        // and the SDKs are not started here.
        SharedPreferences sp = this.getSharedPreferences("CRNBridge", 0);
        boolean isAgreeProtocol = sp.getBoolean("kDriver_Agreement_Accept", false);
        if (isAgreeProtocol) {
            Log.e("InitLibs", "Application初始化基础库");
            initUbtAgent();
        }

        // Registered whether or not the agreement was accepted.
        registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    /**
     * Only onActivityDestroyed does anything; the other callbacks are empty.
     */
    private ActivityLifecycleCallbacks activityLifecycleCallbacks = new ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // The identity check leaves currentActivity alone when a different activity has since
            // been set as current.
            if (currentActivity == activity) {
                currentActivity = null;
            }
        }

    };
    public static long getApp_boot_timestamp() {
        return appBootTimestamp;
    }

    /**
     * Returns the patch result when one is supported; otherwise returns the application context of
     * mainApplication.
     */
    public static Context getContext() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 15480, new Class[0]);
        if (proxy.isSupported) {
            return (Context)proxy.result;
        }

        return mainApplication.getApplicationContext();
    }

    public static MainApplication getMainApplication() {
        return mainApplication;
    }



    /**
     * May be null, either before any activity is set or after that activity is destroyed.
     */
    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    public static Application getInstance() {
        return mainApplication;
    }



    public static void setAppBootTimeStamp(long timeStamp) {
        appBootTimestamp = timeStamp;
    }

    /**
     * Overwrites any previous value; nothing here tracks which activity was shown earlier.
     */
    public static void setCurrentActivity(CtripBaseActivity ctripBaseActivity) {
        currentActivity = ctripBaseActivity;
    }

}
