/*
 * Maps an environment to the worker that builds its instances. Beta and release each share one
 * cached BundleWorker, and the two differ only in the bundle loader they wrap. Dev gets a fresh
 * DevReactInstanceManagerWorkder on every call. A BundleWorker picks a building unit from its
 * loader's one-bundle answer, then passes itself and that loader to the unit.
 */
package com.lantalio.react.bridge;

import android.app.Application;

import com.facebook.react.ReactInstanceManager;
import com.lantalio.react.bridge.loader.BetaJsBundleLoaderWorker;
import com.lantalio.react.bridge.loader.IJsBundleLoaderWorker;
import com.lantalio.react.bridge.loader.ReleaseJsBundleLoaderWorker;
import com.lantalio.react.devsupport.HybridIdConfigure;
import com.lantalio.react.env.EnvType;

/** Gives the instance worker of a bundle environment. */
public final class QReactInstanceManagerWorkerFactory {
    private static final IReactInstanceManagerWorker RELEASE = new BundleWorker(new ReleaseJsBundleLoaderWorker());
    private static final IReactInstanceManagerWorker BETA = new BundleWorker(new BetaJsBundleLoaderWorker());

    private QReactInstanceManagerWorkerFactory() {
    }

    public static IReactInstanceManagerWorker worker(EnvType envType) {
        if (envType == EnvType.DEV) return new DevReactInstanceManagerWorkder();
        // Any other value, null included, falls through to RELEASE, since null == EnvType.BETA is
        // false.
        return envType == EnvType.BETA ? BETA : RELEASE;
    }

    /** Release and beta: one-bundle or common-plus-business as the loader says; preloads the platform. */
    private static final class BundleWorker implements IReactInstanceManagerWorker {
        private final IJsBundleLoaderWorker loader;

        BundleWorker(IJsBundleLoaderWorker loader) {
            this.loader = loader;
        }

        @Override
        public void preLoadPLT(Application application, HybridIdConfigure conf, Callback callback) {
            // Always the platform-only unit with fitSystemWindow false, whatever the loader says
            // about one bundle.
            QReactInstanceManagerWorkerHelper.PLTBUNDLE_UNIT.createReactInstanceManager(application, conf, this, loader, false, callback);
        }

        @Override
        public void createReactInstanceManager(Application application, HybridIdConfigure conf, boolean fitSystemWindow, Callback callback) {
            (loader.isOneBundle(conf) ? QReactInstanceManagerWorkerHelper.ONEBUNDLE_UNIT : QReactInstanceManagerWorkerHelper.NONONEBUNDLE_UNIT)
                    .createReactInstanceManager(application, conf, this, loader, fitSystemWindow, callback);
        }

        @Override
        public void recreateReactInstanceManager(ReactInstanceManager instance, Callback callback) {
            // The config is read back from the instance, so a rebuild follows the hybrid id the
            // instance was created with.
            HybridIdConfigure conf = HybridIdConfigure.getFromManager(instance);
            (loader.isOneBundle(conf) ? QReactInstanceManagerWorkerHelper.ONEBUNDLE_UNIT : QReactInstanceManagerWorkerHelper.NONONEBUNDLE_UNIT)
                    .recreateReactInstanceManager(instance, conf, loader, callback);
        }
    }
}
