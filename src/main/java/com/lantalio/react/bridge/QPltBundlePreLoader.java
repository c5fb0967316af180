/*
 * Warms up one platform-bundle instance in the background for the release patch hybrid id, using
 * the worker of that id's environment. The loading flag is guarded by the object's monitor and
 * keeps a second request from starting a build while one is in flight. The callback clears the
 * flag on success and on failure alike.
 */
package com.lantalio.react.bridge;

import com.facebook.react.ReactInstanceManager;
import com.lantalio.react.ReactSdk;
import com.lantalio.react.base.QRNInfo;
import com.lantalio.react.bridge.loader.ReleaseJsBundleLoaderWorker;
import com.lantalio.react.devsupport.HybridIdConfigure;
import com.cyvabex.core.cache.YReactCacheManager;
import com.cyvabex.core.log.Timber;

/**
 * Keeps one instance with the platform (common) bundle ready, so the next business page starts
 * without loading it. Nothing is done while one is held or being built.
 */
public class QPltBundlePreLoader {
    private static final QPltBundlePreLoader INSTANCE = new QPltBundlePreLoader();
    private boolean loading;

    public static QPltBundlePreLoader getInstance() {
        return INSTANCE;
    }

    public synchronized void preLoadPlt() {
        if (loading || ReactSdk.getApplication() == null || YReactCacheManager.getInstance().hasPltManager()) {
            return;
        }
        // Set before the worker is called, so a re-entrant or concurrent call sees the build as
        // already started.
        loading = true;
        HybridIdConfigure conf = QRNInfo.findHybridIdConfigure(ReleaseJsBundleLoaderWorker.PATCH_HYBRIDID);
        QReactInstanceManagerWorkerFactory.worker(conf.envType).preLoadPLT(ReactSdk.getApplication(), conf,
                new IReactInstanceManagerWorker.Callback() {
                    @Override
                    public void onSuccess(ReactInstanceManager manager) {
                        Timber.tag("YRN").d("preload platform bundle done");
                        // The manager is not kept here; a later call is skipped only if
                        // YReactCacheManager reports a platform manager.
                        done();
                    }

                    @Override
                    public void onError(String errorMessage) {
                        Timber.tag("YRN").d("preload platform bundle failed: %s", errorMessage);
                        // A failure only clears the flag, so the next preLoadPlt call tries again.
                        done();
                    }
                });
    }

    private synchronized void done() {
        loading = false;
    }
}
