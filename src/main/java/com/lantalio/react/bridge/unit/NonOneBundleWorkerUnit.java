/*
 * Creates or reuses a ReactInstanceManager for a hybrid id when the common and business bundles
 * load separately. A cached instance that is Dirty and built for an equal HybridIdConfigure is
 * returned at once. Otherwise only the first caller for the id builds a new instance, starting
 * from the cached platform context when there is one and otherwise from a freshly loaded common
 * bundle. Once the context loads, the business bundle is run on its catalyst instance, the
 * instance is marked Dirty, and the caller and queued waiters are notified. Each failure path
 * notifies the caller and waiters and sends a b_load_error event; bundle-load failures also mark
 * the instance Error.
 */
package com.lantalio.react.bridge.unit;

import android.app.Application;

import com.alibaba.fastjson.JSONObject;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JSBundleLoader;
import com.facebook.react.bridge.JavaScriptExecutor;
import com.facebook.react.bridge.UiThreadUtil;
import com.lantalio.react.QReactNative;
import com.lantalio.react.base.QRNInfo;
import com.lantalio.react.base.QRNRuntime;
import com.lantalio.react.bridge.IReactInstanceManagerWorker;
import com.lantalio.react.bridge.QReactInstanceManagerWorkerHelper;
import com.lantalio.react.bridge.loader.DevJsBundleLoaderWorker;
import com.lantalio.react.bridge.loader.IJsBundleLoaderWorker;
import com.lantalio.react.devsupport.HybridIdConfigure;
import com.lantalio.react.env.QGlobalEnv;
import com.lantalio.react.proxy.StatisticsHelper;
import com.lantalio.react.proxy.StatisticsProxy;
import com.cyvabex.core.base.YCore;
import com.cyvabex.core.base.YInstanceState;
import com.cyvabex.core.base.YLoadContextListener;
import com.cyvabex.core.base.YReactInstanceManagerCreator;
import com.cyvabex.core.base.YReactStaticsManager;
import com.cyvabex.core.cache.CacheManagerInterface;
import com.cyvabex.core.cache.YReactCacheManager;
import com.cyvabex.core.log.Timber;

import java.util.List;

public class NonOneBundleWorkerUnit extends AbstractReactInstanceManagerWorkerUnit {
    @Override
    public void createReactInstanceManager(final Application app, final HybridIdConfigure hybridId, final
    IReactInstanceManagerWorker reactInstanceManagerWorker, final IJsBundleLoaderWorker jsBundleLoaderWorker, final
                                                   boolean fitSystemWindow, final IReactInstanceManagerWorker.Callback callback) {

        final String hybridIdStr = hybridId.hybridId;
        // 从缓存中找
        ReactInstanceManager instanceManager = YReactCacheManager.getInstance()
                .findReactInstanceManager(new CacheManagerInterface.CacheFilter() {
                    @Override
                    public boolean hitIt(ReactInstanceManager instanceManager) {
                        // Only fully loaded instances qualify: loadBusinessJsBundle sets Dirty
                        // after the business script runs.
                        if (!instanceManager.hasYCore()) {
                            return false;
                        }

                        YCore core = instanceManager.getYCore();

                        if (core.instanceState != YInstanceState.Dirty) {
                            return false;
                        }

                        if (core.getExt() == null) {
                            return false;
                        }

                        // Matches on HybridIdConfigure.equals over the whole configuration, not on
                        // the id string alone.
                        if (hybridId.equals(core.getExt(QRNInfo.class).hybridIdConf)) {
                            return true;
                        }
                        return false;
                    }
                });

        // A cache hit bypasses BundleStatus entirely and only refreshes lastUsedTime before
        // answering.
        if (instanceManager != null) {
            StatisticsHelper.getInstance().setCacheStatue(hybridIdStr, "all");
            Timber.tag("YRN").d("从内存中找到已缓存业务Js的ReactInstanceManager，上次使用时间: %s",
                    instanceManager.getYCore().lastUsedTime);
            instanceManager.getYCore().lastUsedTime = System.currentTimeMillis();
            callback.onSuccess(instanceManager);
        } else {

            // 如果未初始化，进行初始化，并返回
            if (isNeedCreateCommonJsBundle(hybridIdStr, callback)) {

                // 优化体验，目前只在非Debug模式下，快速创建
                if (YReactCacheManager.getInstance().hasPltManager()
                        && !(jsBundleLoaderWorker instanceof DevJsBundleLoaderWorker)) {
                    // Fast path with no loader and no executor factory: the builder is asked to
                    // reuse the cached platform context, then goes on to the business bundle as
                    // usual.
                    createInstanceManagerInternal(app, hybridId, fitSystemWindow, jsBundleLoaderWorker,
                            reactInstanceManagerWorker, callback, true, null, null);
                    StatisticsHelper.getInstance().setCacheStatue(hybridId.hybridId, "onlyPL");
                } else {
                    // Slow path: the common bundle must load first, and its loader and factory are
                    // then handed to the builder.
                    jsBundleLoaderWorker.createCommonJsBundleLoader(app, hybridId, new
                            IJsBundleLoaderWorker.Callback() {
                        @Override
                        public void onSuccess(JavaScriptExecutor.Factory executorFactory, JSBundleLoader jsBundleLoader) {
                            createInstanceManagerInternal(app, hybridId, fitSystemWindow, jsBundleLoaderWorker,
                                    reactInstanceManagerWorker, callback, false, jsBundleLoader, executorFactory);
                        }

                        @Override
                        public void onError(String errorInfo) {

                            // The caller is notified here because it was never queued; the queued
                            // waiters follow in loadErrorAndReset.
                            callback.onError(errorInfo);
                            loadErrorAndReset(hybridIdStr, errorInfo);
                            logErrorToQAV(hybridId.hybridId, errorInfo);
                        }
                    });
                }
            }
        }
    }

    private void createInstanceManagerInternal(final Application app,
                                               final HybridIdConfigure hybridId,
                                               final boolean fitSystemWindow,
                                               final IJsBundleLoaderWorker jsBundleLoaderWorker,
                                               final IReactInstanceManagerWorker reactInstanceManagerWorker,
                                               final IReactInstanceManagerWorker.Callback callback,
                                               boolean tryCreatePltContext,
                                               JSBundleLoader jsBundleLoader,
                                               JavaScriptExecutor.Factory jsExecutorFactory) {

        // The fast path passes a null loader, so no platform load timing is started there.
        if (jsBundleLoader != null)
            YReactStaticsManager.getInstance().signBegin("pl_load_time", jsBundleLoader.hashCode() + "");
        YReactInstanceManagerCreator.Builder builder =
                YReactInstanceManagerCreator.newBuilder()
                .app(app)
                .jsBundlerLoader(jsBundleLoader)
                .jsExecutorFactory(jsExecutorFactory)
                .loadContextListener(new YLoadContextListener() {
                    @Override
                    public void onYCoreCreated(YCore core) {
                        // This QRNInfo holds the configuration that the cache filter later
                        // compares against.
                        QRNInfo qrnInfo = new QRNInfo();
                        qrnInfo.hybridIdConf = hybridId;
                        qrnInfo.setFitSystemWindow(fitSystemWindow);
                        core.setExt(qrnInfo);
                    }

                    @Override
                    public void onLoadContextSuccess(ReactInstanceManager instanceManager) {
                        Timber.tag("YRN").d("onLoadContextSuccess");
                        loadBusinessJsBundle(hybridId, instanceManager, jsBundleLoaderWorker, reactInstanceManagerWorker, callback);
                    }

                    @Override
                    public void onLoadContextError(String errorInfo) {
                        Timber.tag("YRN").d("onLoadContextError, msg: %s", errorInfo);
                        callback.onError(errorInfo);
                        loadErrorAndReset(hybridId.hybridId, errorInfo);
                        logErrorToQAV(hybridId.hybridId, errorInfo);
                    }
                })
                .devSupportInterface(QReactInstanceManagerWorkerHelper.createDevSupportInterface())
                .errorReportListener(QReactInstanceManagerWorkerHelper.createErrorReportListener())
                .patch(QReactInstanceManagerWorkerHelper.createYPatch(false))
                .performenceReportListener(QReactInstanceManagerWorkerHelper.createPerformenceListener())
                .useDeveloperSupport(QGlobalEnv.getInstance().isNativeDebug());

        
        // Global packages go to every instance, while packages registered for this hybrid id are
        // added through additionPackage.
        for (ReactPackage reactPackage : QRNRuntime.getInstance().getQRNConfigure().getGlobalReactPackage()) {
            builder.addPackage(reactPackage);
        }
        List<ReactPackage> packages = QRNRuntime.getInstance().getQRNConfigure().getReactPackageByHybridId(hybridId
                .hybridId);
        if (packages != null) {
            for (ReactPackage reactPackage : packages) {
                builder.additionPackage(reactPackage);
            }
        }
        // The dev loader check is repeated here, so the platform cache is never tried with the dev
        // loader, whatever flag is passed.
        if (tryCreatePltContext && !(jsBundleLoaderWorker instanceof DevJsBundleLoaderWorker)) {
            builder.tryUsePltCache();
        }
        builder.create();
    }

    @Override
    public void recreateReactInstanceManager(final ReactInstanceManager manager, final HybridIdConfigure hybridId,
                                             final IJsBundleLoaderWorker jsBundleLoaderWorker, final IReactInstanceManagerWorker.Callback callback) {
        // Hybrid 为空 直接返回
        if (hybridId == null) {
            // These early failures do not call loadErrorAndReset, so queued waiters are left as
            // they are.
            callback.onError("HybridId is null!");
            return;
        }

        // manager 为空 | manager 没有 ReactContext | manager 没有YCore 直接返回
        if (manager == null || manager.getCurrentReactContext() == null || !manager.hasYCore()) {
            callback.onError("Manager or yCore is null!");
            return;
        }

        final YCore core = manager.getYCore();


        // The manager's current React context serves as the Context for loading the common bundle.
        jsBundleLoaderWorker.createCommonJsBundleLoader(manager.getCurrentReactContext(), hybridId, new
                IJsBundleLoaderWorker.Callback() {

                    @Override
                    public void onSuccess(JavaScriptExecutor.Factory executorFactory, final JSBundleLoader jsBundleLoader) {
                        YReactStaticsManager.getInstance().signBegin("pl_load_time", jsBundleLoader.hashCode() + "");
                        // Replaces the core's listener so that the rebuilt context goes on to the
                        // business bundle through this path.
                        core.loadContextListener = new YLoadContextListener() {
                            @Override
                            public void onYCoreCreated(YCore core) {
                                // 已经在YCore创建完成
                            }

                            // A null worker is passed so that the worker already stored in the
                            // instance's QRNInfo is kept.
                            @Override
                            public void onLoadContextSuccess(ReactInstanceManager instanceManager) {
                                // 当ReactContext重新创建时，重新加载业务js的JSBundleLoader
                                loadBusinessJsBundle(hybridId, instanceManager, jsBundleLoaderWorker, null, callback);
                            }

                            @Override
                            public void onLoadContextError(String errorInfo) {
                                callback.onError(errorInfo);
                                loadErrorAndReset(hybridId.hybridId, errorInfo);
                                logErrorToQAV(hybridId.hybridId, errorInfo);
                            }
                        };
                        // Starts the rebuild; the listener installed above picks up its result.
                        manager.createReactContextInBackground(executorFactory, jsBundleLoader);
                    }

                    // Marks the instance Error so that the cache filter, which needs Dirty, no
                    // longer returns it.
                    @Override
                    public void onError(String errorInfo) {
                        // 重建失败，将ReactInstance标记为Error，防止下次使用此实例
                        manager.getYCore().instanceState = YInstanceState.Error;
                        // 尝试进行GC
                        YReactCacheManager.getInstance().garbageCollectionIfNeed();
                        // 直接返回失败
                        callback.onError(errorInfo);
                        loadErrorAndReset(hybridId.hybridId, errorInfo);
                        logErrorToQAV(hybridId.hybridId, errorInfo);
                    }
                });

    }


    /**
     * 重新加载业务js的JSBundleLoader
     */
    private void loadBusinessJsBundle(final HybridIdConfigure hybridId,
                                      final ReactInstanceManager instanceManager,
                                      IJsBundleLoaderWorker jsBundleLoaderWorker,
                                      final IReactInstanceManagerWorker reactInstanceManagerWorker,
                                      final IReactInstanceManagerWorker.Callback callback) {

        // Runs after a context has loaded on both paths: a new instance and a recreated one.
        jsBundleLoaderWorker.createBizJsBundleLoader(hybridId, new
                IJsBundleLoaderWorker.Callback() {
                    @Override
                    public void onSuccess(JavaScriptExecutor.Factory executorFactory, final JSBundleLoader jsBundleLoader) {
                        // Without a current context or catalyst instance the load fails. The
                        // callback and the waiters get an error, and the hybridId returns to idle.
                        if (instanceManager.getCurrentReactContext() != null && instanceManager.getCurrentReactContext
                                ().getCatalystInstance() != null) {
                            YReactStaticsManager.getInstance().signBegin("b_load_time", jsBundleLoader.hashCode() +
                                    "");
                            // Runs the business script on the current catalyst instance, on top of
                            // the already loaded common bundle.
                            jsBundleLoader.loadScript(instanceManager
                                    .getCurrentReactContext
                                            ().getCatalystInstance());
                            // 通知等待者，初始化完成
                            instanceManager.dispatchMeasuredRootViewAttachToInstanceEvent();
                            YCore yCore = instanceManager.getYCore();
                            yCore.lastUsedTime = System.currentTimeMillis();
                            // Dirty is the state the cache filter in createReactInstanceManager
                            // looks for, so this instance can now be reused.
                            yCore.instanceState = YInstanceState.Dirty;
                            QRNInfo ext = yCore.getExt(QRNInfo.class);
                            // Null on the recreate path, which leaves the previously stored worker
                            // in place.
                            if (reactInstanceManagerWorker != null) {
                                ext.reactInstanceManagerWorker = reactInstanceManagerWorker;
                            }
                            // The direct caller is told first, then every queued waiter, and then
                            // the id goes back to idle.
                            callback.onSuccess(instanceManager);
                            loadSuccessAndReset(hybridId.hybridId, instanceManager);
                            // Platform preloading starts 2000 ms later on the UI thread.
                            UiThreadUtil.runOnUiThreadDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // 在初始化完成后两秒钟，触发预加载plt
                                    QReactNative.preloadPLT();
                                }
                            }, 2000);
                        } else {
                            // The caller and the waiters get an error and the id goes back to
                            // idle, but the instance keeps its current state.
                            String errorInfo = "ReactContext or CatalystInstance is null!";
                            callback.onError(errorInfo);
                            loadErrorAndReset(hybridId.hybridId, errorInfo);
                            logErrorToQAV(hybridId.hybridId, errorInfo);
                        }
                    }

                    // Marks the instance Error so it is never matched from the cache again, then
                    // asks the cache manager to collect garbage if it needs to.
                    @Override
                    public void onError(String errorInfo) {
                        // 加载失败，将ReactInstance标记为Error，防止下次使用此实例
                        instanceManager.getYCore().instanceState = YInstanceState.Error;
                        // 尝试进行GC
                        YReactCacheManager.getInstance().garbageCollectionIfNeed();

                        // 直接返回失败
                        callback.onError(errorInfo);
                        loadErrorAndReset(hybridId.hybridId, errorInfo);
                        logErrorToQAV(hybridId.hybridId, errorInfo);
                    }
                });
    }

    private void logErrorToQAV(String hybridId, String errorInfo) {
        // The error body is always built, but it is sent only when a statistics proxy is
        // configured.
        StatisticsProxy statisticsProxy = QRNRuntime.getInstance().getQRNConfigure().getStatisticsProxy();
        JSONObject errorBody = new JSONObject();
        errorBody.put("hybridId", hybridId);
        errorBody.put("errorInfo", errorInfo);
        if (statisticsProxy != null) {
            statisticsProxy.invokeQAVLog("b_load_error", errorBody.toJSONString());
        }
    }
}
