/*
 * Connects an Android Activity's lifecycle to a React Native instance manager that hosts one or
 * more view modules. doCreate asks a worker, chosen by the hybridId's environment type, to create
 * or reuse a ReactInstanceManager asynchronously. On success it starts the root view and installs
 * a root-view listener that records statistics, sends ready, init, show and hide events, and runs
 * the enter animation. The Activity forwards resume, pause, stop, destroy, back presses, activity
 * results, key events, saved state and permission results here, and many of these do nothing until
 * mReactInstanceManager is set. The manager, the optional QReactViewHelper and the destroyed flag
 * are the state shared between the creation callback and the lifecycle methods.
 */
package com.lantalio.react.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.facebook.infer.annotation.Assertions;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.modules.core.PermissionListener;
import com.lantalio.react.ReactSdk;
import com.lantalio.react.base.stack.QActivityStackManager;
import com.lantalio.react.bridge.IReactInstanceManagerWorker;
import com.lantalio.react.bridge.QReactInstanceManagerWorkerFactory;
import com.lantalio.react.devsupport.HybridIdConfigure;
import com.lantalio.react.devsupport.ReactSharedPreferenceUtil;
import com.lantalio.react.devsupport.SystemWindowPermissionChecker;
import com.lantalio.react.devsupport.view.FloatView;
import com.lantalio.react.env.QGlobalEnv;
import com.lantalio.react.proxy.StatisticsHelper;
import com.lantalio.react.utils.animation.QAnimationUtil;
import com.cyvabex.core.base.YCore;
import com.cyvabex.core.base.YInstanceState;
import com.cyvabex.core.base.YRootViewListener;
import com.cyvabex.core.cache.CacheManagerInterface;
import com.cyvabex.core.cache.YReactCacheManager;
import com.cyvabex.core.log.Timber;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;

public class QReactHelper {

    private static final String TAG = "ReactHelper";

    /**
     * Host Activity; used for onHostResume, the debug float ball and permission requests.
     */
    private Activity mActivity;

    /**
     * Null until doCreate's success callback assigns it and null again after release, so
     * hasCreated and the lifecycle methods read null as "not created yet or already released".
     */
    private ReactInstanceManager mReactInstanceManager;

    /**
     * Passed to onHostResume and used as the fallback in onBackPressed when no React context
     * exists yet.
     */
    private DefaultHardwareBackBtnHandler mBackBtnHandler;

    /**
     * Optional; every use is null-checked, so without it the show, hide and init events and JS
     * back-press routing are skipped.
     */
    private QReactViewHelper reactViewHelper = null;

    /**
     * When true, the root view is painted white at animation start and the container is switched
     * to white at animation end.
     */
    private boolean enableBackGroundWhite = true;

    /**
     * Copy-on-write, so onRequestPermissionsResult can remove a listener while iterating without a
     * ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<PermissionListener> mPermissionListeners;

    /**
     * Set by onDestory and read in the asynchronous creation callback, so a manager that arrives
     * after destruction is never attached.
     */
    private boolean isActivityDestoryed = false;

    /**
     * Null means no float ball exists; createFloatBall builds one only while this is null, and
     * onPause resets it, so each resume builds a fresh one.
     */
    private WeakReference<FloatView> floatViewWeakReference;

    /**
     * Overwritten by each doCreate; onResume reads it to decide whether to recreate the float
     * ball.
     */
    private boolean isShowFloatBall = true;

    public WeakReference<FloatView> getFloatViewWeakReference() {
        return floatViewWeakReference;
    }

    public void setReactViewHelper(QReactViewHelper reactViewHelper) {
        this.reactViewHelper = reactViewHelper;
    }

    public QReactHelper(Activity activity, DefaultHardwareBackBtnHandler backBtnHandler) {
        mActivity = activity;
        mBackBtnHandler = backBtnHandler;
        mPermissionListeners = new CopyOnWriteArrayList<>();
    }


    /**
     * Same as the full overload with enableReactInstanceCache and showFloatBall both true.
     */
    public void doCreate(final QReactViewModule reactViewModule,
                         final String hybridId, final String moduleName, boolean isCreateFromDestroy,
                         final Bundle launchOptions, final QReactHelperCreatCallback listener) {
        doCreate(reactViewModule, hybridId, moduleName, isCreateFromDestroy, launchOptions, true,
                listener);
    }

    /**
     * Same as the full overload with showFloatBall true.
     */
    public void doCreate(final QReactViewModule reactViewModule,
                         final String hybridId, final String moduleName, boolean isCreateFromDestroy,
                         final Bundle launchOptions, boolean enableReactInstanceCache,
                         final QReactHelperCreatCallback listener) {
        doCreate(reactViewModule, hybridId, moduleName, isCreateFromDestroy, launchOptions,
                enableReactInstanceCache, true, listener);
    }


    /**
     * 创建

     * @param reactViewModule
     * @param hybridId
     * @param moduleName
     * @param createFromDestroy 是否从视图销毁后恢复的视图
     * @param launchOptions
     * @param enableReactInstanceCache  是否可以使用常驻内存，不每次都销毁
     * @param showFloatBall
     * @param listener
     */
    public void doCreate(final QReactViewModule reactViewModule,
                         final String hybridId, final String moduleName, final boolean createFromDestroy,
                         final Bundle launchOptions, boolean enableReactInstanceCache, boolean showFloatBall,
                         final QReactHelperCreatCallback listener) {
        // Preconditions: the module and its root view must be non-null, and hybridId and
        // moduleName must be non-empty, or the assertions fail before any work starts.
        Assertions.assertNotNull(reactViewModule);
        Assertions.assertNotNull(reactViewModule.getReactRootView());
        Assertions.assertCondition(!TextUtils.isEmpty(hybridId));
        Assertions.assertCondition(!TextUtils.isEmpty(moduleName));

        this.isShowFloatBall = showFloatBall;
        // launchOptions must be non-null because it is read directly; a non-empty pageName later
        // replaces moduleName as the app to start.
        final String initialPageName = launchOptions.getString("pageName");
        // Captured now but used only after the enter animation ends, to finish a pending Activity.
        String popThenPushToken = launchOptions.getString("__qrn_ptp_token");

        // Fires synchronously, before the manager is requested.
        if (listener != null) {
            listener.onCreateStarted();
        }

        // Built before creation so it can be set on the YCore as soon as the manager arrives.
        final YRootViewListener proxyListener = proxyListener(reactViewModule, listener, popThenPushToken);

        // The configuration found for the hybridId supplies the envType that picks the worker and
        // is also passed to it.
        HybridIdConfigure hybridIdConf = QRNInfo.findHybridIdConfigure(hybridId);
        QReactInstanceManagerWorkerFactory.worker(hybridIdConf.envType).createReactInstanceManager(QGlobalEnv.getInstance().getApplication(),
                hybridIdConf, enableReactInstanceCache, new IReactInstanceManagerWorker.Callback() {
                    @Override
                    public void onSuccess(ReactInstanceManager reactInstanceManager) {
                        // When the Activity was destroyed while the manager was being created, the
                        // method returns without assigning the manager or starting the app.
                        if (isActivityDestoryed) {// activity 已经销毁
                            onDestory();
                            return;
                        }
                        // These entries are written into launchOptions before
                        // startReactApplication, which receives the bundle as the app's initial
                        // properties.
                        launchOptions.putBoolean("isQRCTDefCreate", true);
                        launchOptions.putString("__hybridId_do_not_change_or_you_will_be_fired", hybridId);
                        launchOptions.putBoolean("isCreateFromDestroy", createFromDestroy);
                        // The manager is resumed with this Activity as host before it is stored
                        // and before the app starts.
                        reactInstanceManager.onHostResume(mActivity, mBackBtnHandler);
                        mReactInstanceManager = reactInstanceManager;
                        if (reactViewHelper != null) {
                            reactViewHelper.setReactInstanceManager(mReactInstanceManager);
                        }
                        // Set before startReactApplication so the attach and shown callbacks for
                        // this root view reach proxyListener.
                        mReactInstanceManager.getYCore().rootViewListener = proxyListener;
                        // Example: with pageName "Detail", the app registered as "Detail" is
                        // started with the same launchOptions instead of moduleName.
                        if (TextUtils.isEmpty(initialPageName)) {
                            reactViewModule.getReactRootView().startReactApplication(reactInstanceManager,
                                    moduleName, launchOptions);
                        } else {
                            // 如果有传页面则优先以页面加载
                            reactViewModule.getReactRootView().startReactApplication(reactInstanceManager,
                                    initialPageName, launchOptions);
                        }

                        // createFloatBall also skips release builds, so the flag alone does not
                        // guarantee a float ball.
                        if (isShowFloatBall) {
                            createFloatBall(mActivity, reactInstanceManager);
                        }
                    }

                    @Override
                    public void onError(String message) {
                        // release destroys the view helper and clears the manager before the
                        // caller's listener hears the error.
                        QReactHelper.this.release();
                        if (listener != null) {
                            listener.onError(message);
                        }
                    }
                });
    }

    /**
     * Wraps the caller's listener. Both callbacks compare the reported root view with this
     * module's and ignore any other root view, so a shared YCore listener only reacts for its own
     * module.
     */
    private YRootViewListener proxyListener(final QReactViewModule reactViewModule, final QReactHelperCreatCallback listener, final String popThenPushToken) {
        return new YRootViewListener() {
            @Override
            public void onViewShown(ReactRootView reactRootView) {
                if (reactViewModule.getReactRootView() == reactRootView) {// 确保是相同的rootView
                    // 记录js应用启动完成
                    StatisticsHelper statisticsHelper = StatisticsHelper.getInstance();
                    // The hybridId's end tag is marked first, then its log is written and cached
                    // statistics are cleared.
                    statisticsHelper.signEndTag(reactViewModule.getHybridId());
                    // 发送统计数据
                    statisticsHelper.writeLogAndClearCache(reactViewModule.getHybridId());
                    if (listener != null) {
                        listener.onReactRootViewShown(reactRootView);
                    }
                    // Events go out in a fixed order: ready, init data, show, then hide for
                    // whichever page was previously on top.
                    if (reactViewHelper != null) {
                        // 每次create新的reactviewmodule都要发送，告诉js层要初始化了
                        reactViewHelper.sendReadyEvent(reactViewModule);

                        // 每次create新的reactviewmodule都要判断是否传递数据给js侧...reactivemodule
                        reactViewHelper.sendInitData(reactViewModule);

                        // 每次create之后都要发送show给js侧
                        reactViewHelper.sendShowEvent(reactViewModule);

                        // 直接主动通知前一个页面隐藏
                        QReactViewModule previousModule = reactViewHelper.getPreviousModule();
                        // A previous module in the same helper is hidden first. Only when there is
                        // none is the latest module of the previous Activity's helper, taken from
                        // the stack manager, hidden.
                        if (previousModule != null) {
                            reactViewHelper.sendHideEvent(previousModule);
                        } else {
                            /**
                             * 获取前一个目标的viewHelper
                             */
                            QReactViewHelper previousViewHelper = QActivityStackManager.getInstance().getPreviousViewHelper();
                            if(previousViewHelper!=null){
                                QReactViewModule LatestModule = previousViewHelper.getLatestModule();
                                if(LatestModule!=null){
                                    previousViewHelper.sendHideEvent(LatestModule);
                                }
                            }
                        }
                    }
                    // Runs even when reactViewHelper is null, so the animation and pop-then-push
                    // do not depend on the helper.
                    processTranslateAnimationAndPopThenPush(reactViewModule, popThenPushToken);
                }
            }

            @Override
            public void onViewAttached(int rootTag, ReactRootView reactRootView, YCore yCore) {
                if (reactViewModule.getReactRootView() == reactRootView) {// 确保是相同的rootView
                    // The root tag is stored on the module and later sent as "index" in the
                    // hardwareBackPress event.
                    reactViewModule.setTag(rootTag);
                    if (listener != null) {
                        listener.onReactRootViewAttached(reactRootView);
                    }
                    // 设置为可见
                    reactRootView.setVisibility(View.VISIBLE);
                }
            }
        };
    }

    /**
     * Plays the enter animation selected by the module's animation type. The pop-then-push step
     * waits for the animation's end, and with no root view neither runs.
     */
    private void processTranslateAnimationAndPopThenPush(QReactViewModule reactViewModule, final String popThenPushToken) {
        /*处理rootviw动画*/
        final View REACT_VIEW = reactViewModule.getReactRootView();
        if (REACT_VIEW != null) {
            QAnimationUtil.AnimateItem mAnimate = QAnimationUtil.getInstance().selectAnimate(reactViewModule.
                    getAnimationType());
            Animation animation = AnimationUtils.loadAnimation(ReactSdk.getApplication(), mAnimate.getEnter());
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // The view becomes visible when the enter animation starts, not before.
                    REACT_VIEW.setVisibility(View.VISIBLE);
                    if (enableBackGroundWhite) {
                        REACT_VIEW.setBackgroundColor(Color.WHITE);
                    }

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (reactViewHelper != null && enableBackGroundWhite) {
                        reactViewHelper.changeContainerToWhiteBackGround();
                    }
                    // The pending Activity is finished only after the new view has completed its
                    // enter animation.
                    processPopThenPush(popThenPushToken);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            REACT_VIEW.startAnimation(animation);
        }
    }

    /**
     * 处理popThenPush,如果有token就pop
     * @param popThenPushToken
     */
    private void processPopThenPush(String popThenPushToken) {
        // A null or empty token does nothing, and so does a token with no pending Activity in the
        // stack manager.
        if (!TextUtils.isEmpty(popThenPushToken)) {
            // The entry is removed from the stack manager before finish, so the same token cannot
            // be handled twice.
            Activity pendingActivity = QActivityStackManager.getInstance().getPendingActivityByToken(popThenPushToken);
            if (pendingActivity != null) {
                // 移除
                QActivityStackManager.getInstance().removePendingActivityByToken(popThenPushToken);
                // 处理完毕 可以关闭加载中的activity了
                pendingActivity.finish();
                // Zero resources turn off the transition animation for the finished Activity.
                pendingActivity.overridePendingTransition(0, 0);
            }
        }
    }

    /**
     * 判断该hybridId是否有缓存
     * @param hybridId
     */
    public boolean hasCache(final String hybridId) {
        // Returns true only when a cached manager has a YCore in the Dirty state whose QRNInfo
        // extension names this hybridId; an empty id returns false without a lookup.
        if (TextUtils.isEmpty(hybridId)) {
            return false;
        }
        ReactInstanceManager reactInstanceManager = YReactCacheManager.getInstance().findReactInstanceManager(new CacheManagerInterface.CacheFilter() {
            @Override
            public boolean hitIt(ReactInstanceManager reactInstanceManager) {
                // The checks short-circuit, so getExt() is known to be non-null before
                // getExt(QRNInfo.class) is read.
                if (reactInstanceManager.hasYCore()
                        && reactInstanceManager.getYCore().instanceState == YInstanceState.Dirty
                        && reactInstanceManager.getYCore().getExt() != null
                        && hybridId.equals(reactInstanceManager.getYCore().getExt(QRNInfo.class).hybridIdConf.hybridId)) {
                    return true;
                }
                return false;
            }
        });

        return reactInstanceManager != null;
    }

    public void onCreate() {
        Timber.tag(TAG).d("onCreate");
        // Only non-release builds check the overlay permission and show a long toast when it is
        // missing; release builds only log.
        if(!QGlobalEnv.getInstance().isRelease()) {
            if (mActivity != null) {
                if (!SystemWindowPermissionChecker.hasSystemWindowPermission(mActivity)) {
                    Toast.makeText(mActivity, "来自QRN的友情提示: 您木有开悬浮窗权限!", Toast.LENGTH_LONG).show();
                }
            }

        }
    }

    public void onResume() {
        Timber.tag(TAG).d("onResume");

        // Runs before the manager check, but createFloatBall does nothing while the manager is
        // still null.
        if(isShowFloatBall) {
            createFloatBall(mActivity, mReactInstanceManager);
        }
        if (mReactInstanceManager != null) {
            // Stamps YCore.lastUsedTime with the current time, then resumes the host and sends
            // show to the latest module.
            mReactInstanceManager.getYCore().lastUsedTime = System.currentTimeMillis();
            mReactInstanceManager.onHostResume(mActivity, mBackBtnHandler);

            if (reactViewHelper != null) {
                QReactViewModule latestQReactViewModule = reactViewHelper.getLatestModule();
                if (latestQReactViewModule != null) {
                    reactViewHelper.sendShowEvent(latestQReactViewModule);
                }
            }

        }
    }

    private void createFloatBall(Activity activity, ReactInstanceManager reactInstanceManager) {
        // Needs an Activity, a manager, a non-release build and no existing float ball; the last
        // condition stops a second FloatView being created.
        if(activity!=null && reactInstanceManager!=null && !QGlobalEnv.getInstance().isRelease() && floatViewWeakReference == null) {
            floatViewWeakReference = new WeakReference<>(new FloatView(activity, reactInstanceManager));
            floatViewWeakReference.get().createFloatView();
            // The ball is always created, then shown or hidden according to the stored preference.
            if (ReactSharedPreferenceUtil.isFloatViewShow()) {
                floatViewWeakReference.get().showFloatView();
            } else {
                floatViewWeakReference.get().hideFloatView();
            }
        }
    }

    public void onPause() {
        Timber.tag(TAG).d("onPause");
        // The float ball is removed only when a manager exists, and clearing the reference lets
        // the next onResume build a new one.
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostPause();
            if (floatViewWeakReference != null) {
                floatViewWeakReference.get().removeFloatView();
                floatViewWeakReference = null;
            }
        }
    }

    public void onStop() {
        Timber.tag(TAG).d("onStop");
        // Sends hide to the latest module on stop, which pairs with the show sent in onResume.
        if (mReactInstanceManager != null && reactViewHelper != null) {
            QReactViewModule latestQReactViewModule = reactViewHelper.getLatestModule();
            if (latestQReactViewModule != null) {
                reactViewHelper.sendHideEvent(latestQReactViewModule);
            }
        }
    }

    public void onDestory() {
        Timber.tag(TAG).d("onDestroy");
        // Set before the null check, so a creation callback that is still pending sees it even
        // when no manager was stored yet.
        isActivityDestoryed = true;
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostDestroy(mActivity);
            // Registered permission listeners are dropped and release destroys the helper and
            // clears the manager.
            mPermissionListeners.clear();
            release();
        }
    }

    public void onDestroy(QReactViewModule currentReactViewModule) {
        // The root view is unmounted before the manager is torn down.
        if (currentReactViewModule != null) {// 此时可以退掉rootview和rninstance
            currentReactViewModule.unmountRootView();
        }
        onDestory();
    }

    /**
     * 通过hardwareBackPress通知js当前返回键在哪个页面中被按下
     * @return
     */
    public boolean onBackPressed() {
        Timber.tag(TAG).d("onBackPressed");
        // Returns true whenever a manager exists, even when nothing is emitted, and false
        // otherwise so the caller handles back itself.
        if (mReactInstanceManager != null) {
            // With no React context yet, JS cannot receive the event, so the default back
            // behaviour runs.
            if (mReactInstanceManager.getCurrentReactContext() == null) {
                if (mBackBtnHandler != null) {
                    mBackBtnHandler.invokeDefaultOnBackPressed();
                }
            } else {
                if (reactViewHelper != null) {
                    QReactViewModule latestQReactViewModule = reactViewHelper.getLatestModule();
                    if (latestQReactViewModule != null) {
                        // Example: a latest module named "Home" with tag 11 emits
                        // hardwareBackPress with {name: "Home", index: 11}.
                        WritableMap writableMap = Arguments.createMap();
                        writableMap.putString("name", latestQReactViewModule.getModuleName());
                        writableMap.putInt("index", latestQReactViewModule.getTag());

                        mReactInstanceManager.getCurrentReactContext()
                                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                .emit("hardwareBackPress", writableMap);
                    }
                } else {
                    // Without a view helper, the back press goes to the manager's own handling.
                    mReactInstanceManager.onBackPressed();
                }
            }
            return true;
        }
        return false;
    }

    public void onActivityResult(Activity currentActivity, int requestCode, int resultCode, Intent data) {
        Timber.tag(TAG).d("onActivityResult, requestCode: %s, resultCode: %s", requestCode, resultCode);
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onActivityResult(currentActivity, requestCode, resultCode, data);
            // For request code 100, the result extras, or an empty bundle when data is null, are
            // stored on the latest module and sent to JS.
            if (requestCode == 100 && reactViewHelper != null) {
                WritableNativeMap nativeMap = Arguments.makeNativeMap(data != null ? data.getExtras() : new Bundle());
                QReactViewModule latestQReactViewModule = reactViewHelper.getLatestModule();
                if (latestQReactViewModule != null) {
                    latestQReactViewModule.setReceiveDate(nativeMap);
                    reactViewHelper.sendReceiveData(latestQReactViewModule);
                }
            }
        }
    }


    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Timber.tag(TAG).d("onKeyUp, keyCode: %s, event: %s", keyCode, event);
        // The menu key opens the dev options dialog only when dev support is enabled, and returns
        // true to consume the key.
        if (mReactInstanceManager != null && mReactInstanceManager.getDevSupportManager().getDevSupportEnabled() && keyCode == KeyEvent.KEYCODE_MENU) {
            mReactInstanceManager.showDevOptionsDialog();
            return true;
        }
        return false;
    }

    public void onSaveInstanceState(Bundle outState) {
        Timber.tag(TAG).d("onSaveInstanceState");
        // 只保存homeModule的bundle
        saveDataIfNeed(outState);
    }

    /**
     * Copies only the home module's bundle into outState; with no helper or no home module,
     * nothing is saved.
     */
    private void saveDataIfNeed(Bundle outState) {
        if (reactViewHelper != null) {
            QReactViewModule homeModule = reactViewHelper.getHomeModule();
            if (homeModule != null) {
                outState.putAll(homeModule.getBundle());
            }
        }
    }

    /**
     * Only logs; nothing is restored here.
     */
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        Timber.tag(TAG).d("onRestoreInstanceState");

    }

    /**
     * Destroys the helper but keeps the reference to it; only the manager is set to null.
     */
    private void release() {
        // 清理
        if (reactViewHelper != null) {
            reactViewHelper.destroy();
        }
        mReactInstanceManager = null;
    }

    //=========permission========

    public void requestPermissions(final String[] permissions, final int requestCode, PermissionListener listener) {
        // Duplicate listeners are not added twice, and the listener is registered before the
        // request so it can receive the result.
        if (!mPermissionListeners.contains(listener)) {
            mPermissionListeners.add(listener);
        }
        ActivityCompat.requestPermissions(mActivity, permissions, requestCode);
    }

    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        if (!mPermissionListeners.isEmpty()) {
            for (PermissionListener listener : mPermissionListeners) {
                // The first listener that returns true is removed and dispatch stops, so later
                // listeners never see that result. Listeners that return false stay registered.
                if (listener.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
                    mPermissionListeners.remove(listener);
                    break;
                }
            }
        }
    }


    //=========permission========

    public void setBackgroundWhiteEnable(boolean enableBackGroundWhite) {
        this.enableBackGroundWhite = enableBackGroundWhite;
    }

    /**
     * 是否已经创建
     * @return
     */
    public boolean hasCreated() {
        // True from a successful creation callback until release runs.
        return mReactInstanceManager != null;
    }

    private Activity getPlainActivity() {
        return mActivity;
    }

    /**
     * 发送消息给js侧
     * @param params
     */
    public void sendMessageToJs(String methodName, WritableMap params) {
        // Does nothing when there is no manager or no current React context, so events sent before
        // the context exists are dropped.
        if (mReactInstanceManager != null) {
            ReactContext reactContext = mReactInstanceManager.getCurrentReactContext();
            if (reactContext != null) {
                reactContext
                        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit(methodName, params);
            }
        }
    }

}
