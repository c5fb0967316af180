/*
 * Obtains a ReactInstanceManager for a hybrid ID whose JS ships as one bundle. A cached manager
 * already loaded with the same hybrid ID config is reused when one exists. Otherwise the loader
 * worker supplies an executor factory and bundle loader, and a new manager is built with the
 * global packages plus any packages registered for that ID. On load success the instance is marked
 * Dirty, stamped with a use time, linked to the worker and reported, and the shared load state is
 * then reset. Recreation instead loads a fresh bundle into an existing manager's context through
 * its own core listener.
 */
package com.lantalio.react.bridge.unit;

import android.app.Application;

import com.facebook.infer.annotation.Assertions;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JSBundleLoader;
import com.facebook.react.bridge.JavaScriptExecutor;
import com.lantalio.react.base.QRNInfo;
import com.lantalio.react.base.QRNRuntime;
import com.lantalio.react.bridge.IReactInstanceManagerWorker;
import com.lantalio.react.bridge.QReactInstanceManagerWorkerHelper;
import com.lantalio.react.bridge.loader.IJsBundleLoaderWorker;
import com.lantalio.react.devsupport.HybridIdConfigure;
import com.lantalio.react.env.QGlobalEnv;
import com.cyvabex.core.base.YCore;
import com.cyvabex.core.base.YInstanceState;
import com.cyvabex.core.base.YLoadContextListener;
import com.cyvabex.core.base.YReactInstanceManagerCreator;
import com.cyvabex.core.cache.CacheManagerInterface;
import com.cyvabex.core.cache.YReactCacheManager;
import com.cyvabex.core.log.Timber;

import java.util.List;

public class OneBundleWorkerUnit extends AbstractReactInstanceManagerWorkerUnit {

    /**
     * Reuses a matching cached instance synchronously when one is found; otherwise the result
     * arrives later through the callback once the bundle loader and the context load both finish.
     */
    @Override
    public void createReactInstanceManager(final Application app, final HybridIdConfigure hybridId,
                                           final IReactInstanceManagerWorker instanceManagerWorker,
                                           final IJsBundleLoaderWorker jsBundleLoaderWorkerCreator,
                                           final boolean fitSystemWindow,
                                           final IReactInstanceManagerWorker.Callback callback) {
        // Guards that this unit only handles configs the loader worker classifies as one-bundle.
        Assertions.assertCondition(jsBundleLoaderWorkerCreator.isOneBundle(hybridId));
        final String hybridIdStr = hybridId.hybridId;
        YReactCacheManager cacheManager = YReactCacheManager.getInstance();
        // Matches only Dirty managers whose QRNInfo holds a config equal to this one, that is,
        // instances that have already loaded this business's JS. The filter checks getExt() for
        // null before reading the QRNInfo.
        ReactInstanceManager mng = cacheManager.findReactInstanceManager(new CacheManagerInterface.CacheFilter() {
            @Override
            public boolean hitIt(ReactInstanceManager manager) {
                return manager.hasYCore()
                        && manager.getYCore().instanceState == YInstanceState.Dirty
                        && manager.getYCore().getExt() != null
                        && hybridId.equals(manager.getYCore().getExt(QRNInfo.class).hybridIdConf);
            }
        });
        if (mng != null) {
            Timber.tag("YRN").d("从内存中找到已缓存业务Js的ReactInstanceManager，上次使用时间: %s", mng.getYCore().lastUsedTime);
            // Refreshes the use time, so an idle-Dirty collection that picks the oldest
            // lastUsedTime will not choose this instance first.
            mng.getYCore().lastUsedTime = System.currentTimeMillis();
            callback.onSuccess(mng);
        } else {
            // A new manager is built only when isNeedCreateCommonJsBundle returns true. That
            // method also receives the callback, so when it returns false nothing further happens
            // here.
            if (isNeedCreateCommonJsBundle(hybridIdStr, callback)) {
                jsBundleLoaderWorkerCreator.createOneJsBundleLoader(app, hybridId,
                        new IJsBundleLoaderWorker.Callback() {
                            @Override
                            public void onSuccess(JavaScriptExecutor.Factory executorFactory, JSBundleLoader jsBundleLoader) {
                                // The builder is configured fully, including packages, before
                                // create() is called at the end of this method.
                                YReactInstanceManagerCreator.Builder builder = YReactInstanceManagerCreator.newBuilder()
                                        .app(app)
                                        .jsBundlerLoader(jsBundleLoader)
                                        .loadContextListener(new YLoadContextListener() {
                                            @Override
                                            public void onYCoreCreated(YCore yCore) {
                                                // Attaches QRNInfo as soon as the core exists, so
                                                // that the success handler and later cache filters
                                                // can read the hybrid ID config and the
                                                // fit-system-window flag.
                                                QRNInfo info = new QRNInfo();
                                                info.hybridIdConf = hybridId;
                                                info.setFitSystemWindow(fitSystemWindow);
                                                yCore.setExt(info);
                                            }

                                            @Override
                                            public void onLoadContextSuccess(ReactInstanceManager manager) {
                                                Timber.tag("YRN").d("onLoadContextSuccess");
                                                YCore yCore = manager.getYCore();
                                                // The Dirty state is what lets the reuse filter
                                                // above find this instance on later calls.
                                                yCore.instanceState = YInstanceState.Dirty;
                                                yCore.lastUsedTime = System.currentTimeMillis();
                                                // Records which worker produced the instance in its
                                                // QRNInfo, which onYCoreCreated has already
                                                // attached.
                                                yCore.getExt(QRNInfo.class).reactInstanceManagerWorker = instanceManagerWorker;
                                                // The caller is notified before loadSuccessAndReset
                                                // clears the pending-load state for this hybrid ID.
                                                callback.onSuccess(manager);
                                                loadSuccessAndReset(hybridIdStr, manager);
                                            }

                                            @Override
                                            public void onLoadContextError(String msg) {
                                                Timber.tag("YRN").d("onLoadContextError, msg: %s", msg);
                                                // On a context load failure, the caller is told
                                                // first and the pending-load state for the ID is
                                                // cleared afterwards.
                                                callback.onError(msg);
                                                loadErrorAndReset(hybridIdStr, msg);
                                            }
                                        })
                                        .devSupportInterface(QReactInstanceManagerWorkerHelper.createDevSupportInterface())
                                        .errorReportListener(QReactInstanceManagerWorkerHelper.createErrorReportListener())
                                        .patch(QReactInstanceManagerWorkerHelper.createYPatch(true))
                                        .performenceReportListener(QReactInstanceManagerWorkerHelper.createPerformenceListener())
                                        .useDeveloperSupport(QGlobalEnv.getInstance().isNativeDebug())
                                        .jsExecutorFactory(executorFactory);
                                // Global packages are added first; packages registered for this
                                // hybrid ID are appended after them.
                                List<ReactPackage> packages = QRNRuntime.getInstance().getQRNConfigure().getGlobalReactPackage();
                                for (ReactPackage reactPackage : packages) {
                                    builder.addPackage(reactPackage);
                                }
                                List<ReactPackage> subpackages = QRNRuntime.getInstance().getQRNConfigure()
                                        .getReactPackageByHybridId(hybridId.hybridId);
                                if (subpackages != null) {
                                    for (ReactPackage reactPackage : subpackages) {
                                        builder.addPackage(reactPackage);
                                    }
                                } else {
                                    // When no packages are registered for the ID, the builder
                                    // receives a filter that matches cached instances in the Ready
                                    // state instead.
                                    builder.cacheFilter(new CacheManagerInterface.CacheFilter() {
                                        @Override
                                        public boolean hitIt(ReactInstanceManager manager) {
                                            return manager.hasYCore()
                                                    && manager.getYCore().instanceState == YInstanceState.Ready;
                                        }
                                    });
                                }
                                // Starts the build; success or failure is reported only through
                                // the load-context listener above.
                                builder.create();
                            }

                            @Override
                            public void onError(String msg) {
                                // A failure to create the bundle loader takes the same error path
                                // as a context load failure.
                                callback.onError(msg);
                                loadErrorAndReset(hybridIdStr, msg);
                            }
                        });
            }
        }
    }

    @Override
    public void recreateReactInstanceManager(final ReactInstanceManager mng,
                                             HybridIdConfigure hybridId,
                                             IJsBundleLoaderWorker jsBundleLoaderWorkerCreator,
                                             final IReactInstanceManagerWorker.Callback callback) {
        // Fails fast through the callback instead of proceeding with a null config.
        if (hybridId == null) {
            callback.onError("HybridId is null!");
            return;
        }
        Assertions.assertCondition(jsBundleLoaderWorkerCreator.isOneBundle(hybridId));
        // A live React context is required, because it serves as the loader's context and the core
        // is read from the manager.
        if(mng == null || mng.getCurrentReactContext() == null || !mng.hasYCore()) {
            callback.onError("Manager or yCore is null!");
            return;
        }
        final YCore core = mng.getYCore();
        // Unlike creation, the current React context is passed as the loader's context instead of
        // the Application.
        jsBundleLoaderWorkerCreator.createOneJsBundleLoader(mng.getCurrentReactContext(), hybridId,
                new IJsBundleLoaderWorker.Callback() {
                    @Override
                    public void onSuccess(JavaScriptExecutor.Factory executorFactory, JSBundleLoader jsBundleLoader) {
                        // Replaces the existing core's listener so that the reload result reaches
                        // this callback. onYCoreCreated is left empty because the core already
                        // exists.
                        core.loadContextListener = new YLoadContextListener() {
                            @Override
                            public void onYCoreCreated(YCore yCore) {

                            }

                            @Override
                            public void onLoadContextSuccess(ReactInstanceManager manager) {
                                // Shadows the outer core and reads the core from the manager given
                                // to the listener.
                                YCore core = manager.getYCore();
                                core.instanceState = YInstanceState.Dirty;
                                core.lastUsedTime = System.currentTimeMillis();
                                callback.onSuccess(manager);
                            }

                            @Override
                            public void onLoadContextError(String msg) {
                                callback.onError(msg);
                            }
                        };
                        // The listener is set before the background load starts, so the result
                        // cannot arrive before it is in place.
                        mng.createReactContextInBackground(executorFactory, jsBundleLoader);
                    }

                    @Override
                    public void onError(String msg) {
                        // Marks the instance Error and runs collection; a pass such as
                        // YInstanceCacheManager's destroys Error instances regardless of the idle
                        // limit.
                        mng.getYCore().instanceState = YInstanceState.Error;
                        YReactCacheManager.getInstance().garbageCollectionIfNeed();
                        callback.onError(msg);
                    }
                });
    }

}
