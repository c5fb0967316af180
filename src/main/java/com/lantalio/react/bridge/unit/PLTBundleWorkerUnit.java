/*
 * Builds a ReactInstanceManager for the shared platform bundle. It asks the loader worker for a
 * common bundle loader, starts a load-time stat, and builds a manager with only the global
 * packages. Unlike the one-bundle unit, it neither looks in the cache nor changes the instance
 * state or use time on success. The shared load state is reset after the result is reported.
 */
package com.lantalio.react.bridge.unit;

import android.app.Application;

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
import com.cyvabex.core.base.YLoadContextListener;
import com.cyvabex.core.base.YReactInstanceManagerCreator;
import com.cyvabex.core.base.YReactStaticsManager;
import com.cyvabex.core.log.Timber;

import java.util.List;

public class PLTBundleWorkerUnit extends AbstractReactInstanceManagerWorkerUnit {
    /**
     * Does nothing when isNeedCreateCommonJsBundle returns false. Otherwise the result arrives
     * asynchronously through the callback.
     */
    @Override
    public void createReactInstanceManager(final Application app, final HybridIdConfigure
            hybridId,
                                           final IReactInstanceManagerWorker instanceManagerWorker,
                                           final IJsBundleLoaderWorker jsBundleLoaderWorker,
                                           final boolean fitSystemWindow,
                                           final IReactInstanceManagerWorker.Callback callback) {
        final String hybridIdStr = hybridId.hybridId;
        // Fixed platform key; YInstanceCacheManager compares hybrid IDs with the same literal to
        // keep platform instances out of its business pool.
        final String key = "qunar_react_native_platform";
        if (isNeedCreateCommonJsBundle(hybridIdStr, callback)) {
            // Logs wall-clock time before the loader request; the matching log in onSuccess shows
            // how long loader creation took.
            Timber.d("AAAAAAAAAAAAAAA before create plt instance" +
                    System.currentTimeMillis());
            jsBundleLoaderWorker.createCommonJsBundleLoader(app, hybridId,
                    new IJsBundleLoaderWorker.Callback() {
                        @Override
                        public void onSuccess(JavaScriptExecutor.Factory executorFactory, JSBundleLoader jsBundleLoader) {
                            Timber.d("AAAAAAAAAAAAAAA after create plt instance" +
                                    System.currentTimeMillis());
                            // Starts a stat named pl_load_time, identified by the loader's hash
                            // code.
                            YReactStaticsManager.getInstance().signBegin("pl_load_time", "" + jsBundleLoader.hashCode());
                            YReactInstanceManagerCreator.Builder builder = YReactInstanceManagerCreator.newBuilder()
                                    .app(app)
                                    .jsBundlerLoader(jsBundleLoader)
                                    .loadContextListener(new YLoadContextListener() {
                                        @Override
                                        public void onYCoreCreated(YCore yCore) {
                                            // Attaches QRNInfo early; its hybridIdConf is what the
                                            // cache manager reads to recognize the platform
                                            // instance.
                                            QRNInfo info = new QRNInfo();
                                            info.hybridIdConf = hybridId;
                                            info.setFitSystemWindow(fitSystemWindow);
                                            yCore.setExt(info);
                                        }

                                        @Override
                                        public void onLoadContextSuccess(ReactInstanceManager
                                                                                 manager) {
                                            Timber.tag("YRN").d("onLoadContextSuccess");
                                            // Reports the manager without marking it Dirty or
                                            // stamping lastUsedTime, unlike the one-bundle path.
                                            callback.onSuccess(manager);
                                            loadSuccessAndReset(hybridIdStr, manager);
                                        }

                                        @Override
                                        public void onLoadContextError(String msg) {
                                            Timber.tag("YRN").d("onLoadContextError, msg: %s", msg);
                                            callback.onError(msg);
                                            loadErrorAndReset(hybridIdStr, msg);
                                        }
                                    })
                                    .devSupportInterface(QReactInstanceManagerWorkerHelper.createDevSupportInterface())
                                    .errorReportListener(QReactInstanceManagerWorkerHelper.createErrorReportListener())
                                    .patch(QReactInstanceManagerWorkerHelper.createYPatch(false))
                                    .performenceReportListener(QReactInstanceManagerWorkerHelper.createPerformenceListener())
                                    .useDeveloperSupport(QGlobalEnv.getInstance().isNativeDebug())
                                    .jsExecutorFactory(executorFactory);
                            // Only global packages are added: no per-hybrid-ID packages and no
                            // cache filter, since the platform bundle is shared.
                            List<ReactPackage> packages = QRNRuntime.getInstance().getQRNConfigure().getGlobalReactPackage();

                            for (ReactPackage reactPackage : packages) {
                                builder.addPackage(reactPackage);
                            }
                            // Starts the build; the listener above delivers the outcome.
                            builder.create();
                        }

                        @Override
                        public void onError(String msg) {
                            callback.onError(msg);
                            loadErrorAndReset(key, msg);
                        }
                    });
        }
    }

    @Override
    public void recreateReactInstanceManager(ReactInstanceManager manager,
                                             HybridIdConfigure hybridId,
                                             IJsBundleLoaderWorker jsBundleLoaderWorker,
                                             IReactInstanceManagerWorker.Callback callback) {

    }
}
