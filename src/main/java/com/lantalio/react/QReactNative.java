/*
 * Static entry points for hosting React pages: launching a React activity, registering
 * per-hybridId ReactPackages, emitting device events to cached instances, building helpers and
 * view modules, and queuing bundle preloads. The startReactActivity overloads fill in defaults one
 * step at a time (null JSON props, request code -1, animations -1) and all end in the
 * nine-argument form. That form packs hybridid, module, initProps and showLoading into a Bundle
 * for QActivityStackManager. Broadcasts read YReactCacheManager and only reach instances in the
 * Dirty state. Preloads are checked against a timestamp shared across calls, LAST_PRELOAD_TIME,
 * before a task goes to QBundlePreLoader.
 */
package com.lantalio.react;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import com.facebook.infer.annotation.Assertions;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.lantalio.hy.res.HybridManager;
import com.lantalio.hy.res.model.HybridInfo;
import com.lantalio.react.base.QRNConfigure;
import com.lantalio.react.base.QRNConstant;
import com.lantalio.react.base.QRNInfo;
import com.lantalio.react.base.QRNRuntime;
import com.lantalio.react.base.QReactHelper;
import com.lantalio.react.base.QReactHelperCreatCallback;
import com.lantalio.react.base.QReactPreloadCallback;
import com.lantalio.react.base.QReactViewModule;
import com.lantalio.react.base.stack.QActivityStackManager;
import com.lantalio.react.bridge.QBundlePreLoader;
import com.lantalio.react.bridge.QPltBundlePreLoader;
import com.lantalio.react.env.QGlobalEnv;
import com.lantalio.react.proxy.StatisticsHelper;
import com.lantalio.react.utils.PageNameUtil;
import com.cyvabex.core.base.YInstanceState;
import com.cyvabex.core.cache.CacheManagerInterface;
import com.cyvabex.core.cache.YReactCacheManager;
import com.cyvabex.core.log.Timber;

import java.util.List;

/**
 * 对外提供一些公共接口
 */
public class QReactNative {

    /**
     * Activity失败
     */
    public static final int ACTIVITY_FAILURE = 101;
    /**
     * Activity取消
     */
    public static final int ACTIVITY_CANCLE = 102;

    /**
     * 启动ReactActivity
     *
     * @param activity   上一页
     * @param hybridId   非空
     * @param module     为空时使用默认module
     * @param initProp   可为空
     * @param showLoading LoadingView是否显示
     */
    public static void startReactActivity(Activity activity, String hybridId, String module, Bundle initProp, boolean showLoading) {
        // Delegates with a null JSON prop string, so only the Bundle supplies initial props.
        startReactActivity(activity, hybridId, module, null, initProp, showLoading);
    }

    /**
     * @param activity
     * @param hybridId   非空
     * @param module
     * @param initProp
     */
    public static void startReactActivity(Activity activity, String hybridId, String module, Bundle initProp) {
        // Defaults showLoading to true.
        startReactActivity(activity, hybridId, module, initProp, true);
    }

    /**
     * @param activity
     * @param hybridId      非空
     * @param module
     * @param jsonInitProps
     * @param initProp
     * @param showLoading
     */
    public static void startReactActivity(Activity activity, String hybridId, String module, @Nullable String jsonInitProps, @Nullable Bundle initProp, boolean showLoading) {
        // Uses -1 as the request code, which reaches the stack manager unchanged.
        startReactActivity(activity, hybridId, module, jsonInitProps, initProp, showLoading, -1);
    }

    public static void startReactActivity(Activity activity, String hybridId, String module, @Nullable String jsonInitProps, @Nullable Bundle initProp, boolean showLoading, int requestCode) {
        // Passes -1 for both the enter and exit animations.
        startReactActivity(activity, hybridId, module, jsonInitProps, initProp, showLoading, requestCode, -1, -1);
    }

    /**
     * Resolves defaults in place, then builds the launch Bundle; hybridId and activity must be
     * non-null or Assertions throws, while module and initProp get fallbacks.
     */
    public static void startReactActivity(Activity activity, String hybridId, String module, @Nullable String jsonInitProps, @Nullable Bundle initProp, boolean showLoading, int requestCode, int enterAnim, int exitAnim) {
        // An empty or null module falls back to QRNConstant.MODULE_NAME, so the assertion on
        // module below cannot fail.
        if (TextUtils.isEmpty(module)) {
            module = QRNConstant.MODULE_NAME;
        }
        // A fresh Bundle here lets the JSON props and the pageName lookup below run without null
        // checks; a Bundle passed in by the caller is modified in place.
        if (initProp == null) {
            initProp = new Bundle();
        }
        // JSON props travel inside initProps under qJsonInitProps; an empty string is skipped
        // rather than stored.
        if (!TextUtils.isEmpty(jsonInitProps)) {
            initProp.putString("qJsonInitProps", jsonInitProps);
        }
        // The statistics start tag is recorded before launch, keyed by hybridId and a page name
        // built from initProp's pageName (empty string if absent) and the module.
        StatisticsHelper.getInstance().signStartTag(hybridId, PageNameUtil.getPageName(initProp.getString("pageName", ""), module));
        Bundle params = new Bundle();
        params.putString("hybridid", Assertions.assertNotNull(hybridId));
        params.putString("module", Assertions.assertNotNull(module));
        params.putBundle("initProps", initProp);
        params.putBoolean("showLoading", showLoading);
        // requestCode, enterAnim and exitAnim are forwarded as given, so the shorter overloads
        // hand -1 to the stack manager for each of them.
        QActivityStackManager.getInstance().startAcitivtyForResult(Assertions.assertNotNull(activity), params, requestCode, enterAnim, exitAnim);
    }

    /**
     * 用来注册一些混合reactPackage
     *
     * @param hybridId     hybridId
     * @param reactPackage ReactPackage
     */
    public static void registerReactPackage(String hybridId, ReactPackage reactPackage) {
        // Registration requires a QRNConfigure already set on QRNRuntime, which ReactSdk.init
        // does; otherwise the assertion throws with the message shown.
        QRNConfigure configure = Assertions.assertNotNull(QRNRuntime.getInstance().getQRNConfigure(), "注册ReactPackage前必须设置QRNConfigure信息");
        List<ReactPackage> infos = configure.getReactPackageByHybridId(Assertions.assertNotNull(hybridId, "hybridId can't be null!"));
        //判断是否已存在相同类型的ReactPackage,有的话忽略本次注册
        if (infos != null) {
            // Duplicates are found by exact runtime class: a second instance of a registered class
            // is dropped, but a subclass of a registered package still registers.
            for (ReactPackage pack : infos) {
                if (reactPackage.getClass() == pack.getClass()) {
                    Timber.tag("YRN").w("存在相同类型Package, 本次注册忽略. cls=%s", reactPackage.getClass());
                    return;
                }
            }
        }
        // Reached when the hybridId has no package list yet or no registered package has the same
        // class.
        configure.registerReactPackage(hybridId, reactPackage);
    }


    /**
     * 给JS端缓存中的活动instance发送广播消息
     *
     * @param hybridId
     * @param receiverName BroadCastReceiver名称
     * @param eventMap     消息参数
     * @return
     */
    public static boolean sendJsBroadCastReceiver(final String hybridId, final String receiverName, WritableMap eventMap) {
        // The receiver name and event map must be non-null; an empty hybridId is allowed and
        // switches to broadcast mode.
        Assertions.assertNotNull(receiverName);
        final WritableMap event = Assertions.assertNotNull(eventMap);
        boolean bret = false;
        // With a hybridId, only one instance is targeted: the Dirty instance whose QRNInfo
        // hybridId matches, as returned by findReactInstanceManager.
        if (!TextUtils.isEmpty(hybridId)) {
            //只查找dirty态且hybridId匹配的instance
            ReactInstanceManager instanceManager = YReactCacheManager.getInstance().findReactInstanceManager(new CacheManagerInterface.CacheFilter() {
                @Override
                public boolean hitIt(ReactInstanceManager instanceManager) {
                    // hasYCore is tested first so instances without a core are skipped instead of
                    // dereferenced.
                    return instanceManager.hasYCore() &&
                            instanceManager.getYCore().instanceState == YInstanceState.Dirty &&
                            hybridId.equals(instanceManager.getYCore().getExt(QRNInfo.class).hybridIdConf.hybridId);
                }
            });
            // A matched instance whose React context is not yet available counts as not delivered,
            // and the method returns false.
            if (instanceManager != null && instanceManager.getCurrentReactContext() != null) {
                instanceManager.getCurrentReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(receiverName, event);
                bret = true;
            }
        } else {
            //遍历整个缓存结构体,只给dirty态发送JS广播
            bret = YReactCacheManager.getInstance().walk(new CacheManagerInterface.CacheFilter() {
                @Override
                public boolean hitIt(ReactInstanceManager instanceManager) {
                    return instanceManager.hasYCore() && instanceManager.getYCore().instanceState == YInstanceState.Dirty;
                }
            }, new CacheManagerInterface.Callback() {
                @Override
                public void apply(ReactInstanceManager instanceManager) {
                    if (instanceManager.getCurrentReactContext() == null) {
                        return;
                    }
                    instanceManager.getCurrentReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                            .emit(receiverName, event);
                }
            });
        }
        // True only after a targeted emit, or as reported by walk in broadcast mode.
        return bret;
    }

    /**
     * 创建QReactHelper辅助类
     *
     * @param activity               activity
     * @param hardwareBackBtnHandler hardwareBackBtnHandler
     * @param view                   ReactModule
     * @param hybridId               hybridId
     * @param module                 module
     * @param initProp               initProp
     * @param callback               callback
     * @return QReactHelper
     */
    public static QReactHelper createReactHelper(Activity activity, DefaultHardwareBackBtnHandler hardwareBackBtnHandler, QReactViewModule view, String hybridId, String module, Bundle initProp, QReactHelperCreatCallback callback) {
        // The helper is bound to the activity and back-button handler before doCreate runs.
        QReactHelper helper = new QReactHelper(activity, hardwareBackBtnHandler);
        // The fourth argument is fixed to false here; creation results come back through callback.
        helper.doCreate(view, hybridId, module, false, initProp, callback);
        return helper;
    }

    /**
     * 创建ReactModule
     * @param hybridId   hybridId
     * @param module     module
     * @param jsonProps  jsonProps
     * @param rootView   rootView 不能为空!
     * @return QReactViewModule
     */
    public static QReactViewModule createReactModule(String hybridId, String module, String jsonProps, ReactRootView rootView) {
        // Delegates with null sceneConfigs.
        return createReactModule(hybridId, module, jsonProps, null, rootView);
    }

    /**
     * 创建ReactModule
     * @param hybridId      hybridId
     * @param module        module
     * @param jsonProps     jsonProps
     * @param sceneConfigs  sceneConfigs
     * @param rootView      rootView
     * @return QReactViewModule
     */
    public static QReactViewModule createReactModule(String hybridId, String module, String jsonProps, String sceneConfigs, ReactRootView rootView) {
        QReactViewModule reactViewModule = null;
        // Returns null, without throwing, when hybridId or module is empty or rootView is null, so
        // callers must null-check the result.
        if (!TextUtils.isEmpty(hybridId) && !TextUtils.isEmpty(module) && rootView != null) {
            Bundle args = new Bundle();
            args.putString("hybridid", hybridId);
            args.putString("module", module);
            Bundle initProps = new Bundle();
            // The module name doubles as the pageName initial prop.
            initProps.putString("pageName", module);
            initProps.putString("sceneConfigs", sceneConfigs);
            args.putBundle("initProps", initProps);
            // Unlike startReactActivity, qJsonInitProps is stored on the outer args Bundle here
            // rather than inside initProps.
            args.putString("qJsonInitProps", jsonProps);
            reactViewModule = new QReactViewModule(args, rootView);
        }
        return reactViewModule;
    }


    /**
     * Wall-clock milliseconds of the last preload accepted by checkIfAvailable; 0 until the first
     * one, and only updated outside release builds.
     */
    private static long LAST_PRELOAD_TIME = 0;


    /**
     * Returns the package version from HybridManager, or -1 when hybridId is empty, no info
     * exists, or the lookup throws (the exception is logged).
     */
    public static int getQPVersion(String hybridId) {
        int version = -1;
        if (!TextUtils.isEmpty(hybridId)) {
            try {
                HybridInfo hybridInfo = HybridManager.getInstance().getHybridInfoById(hybridId);
                if (hybridInfo != null) {
                    version = hybridInfo.version;
                }
            } catch (Exception e) {
                Timber.tag("YRN").e(e);
            }
        }
        return version;
    }


    public static void preloadBridge(Application application, String hybridId, @Nullable QReactPreloadCallback callback) {
        // Defaults fitSystemWindow to true.
        preloadBridge(application, hybridId, true, callback);
    }

    public static void preloadBridge(Application application, String hybridId, boolean fitSystemWindow, @Nullable QReactPreloadCallback callback) {
        // The check only warns; the task below is queued whether or not a toast was shown.
        checkIfAvailable();
        QBundlePreLoader.PreLoadTask task = new QBundlePreLoader.PreLoadTask();
        task.setHybridId(hybridId);
        task.setFitSystemWindow(fitSystemWindow);
        task.setCallback(callback);
        // Loading is left to QBundlePreLoader's task queue; callback may be null.
        QBundlePreLoader.getInstance().addTask(task);
    }

    private static void checkIfAvailable() {
        // Release builds skip the throttle entirely.
        if (!QGlobalEnv.getInstance().isRelease()) {
            // Within 1000 ms of the last accepted preload a toast is shown and the timestamp is
            // left unchanged. For example, with calls at t, t+600 and t+1200 ms, the second warns,
            // and the third is 1200 ms after t, so it is accepted and resets the timestamp.
            if (System.currentTimeMillis() - LAST_PRELOAD_TIME <= 1000) {
                // Uses ReactSdk.getApplication(), so outside release builds ReactSdk.init must
                // have run before a preload.
                Toast.makeText(ReactSdk.getApplication(), "不要预加载的那么快啦！要撑不住拉！请等待上次 qp 包加载完毕！",
                        Toast.LENGTH_LONG).show();
            } else {
                LAST_PRELOAD_TIME = System.currentTimeMillis();
            }
        }
    }

    public static void preloadPLT() {
        // ReactSdk.init calls this on a background thread.
        QPltBundlePreLoader.getInstance().preLoadPlt();
    }

}
