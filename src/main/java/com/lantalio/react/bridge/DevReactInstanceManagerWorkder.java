/*
 * Dev-mode worker that builds or rebuilds a ReactInstanceManager by handing the work to one of two
 * shared worker units in QReactInstanceManagerWorkerHelper. The config's splitMode flag picks the
 * unit. It always passes its own DevJsBundleLoaderWorker, so every bundle is fetched through the
 * dev loader.
 */
package com.lantalio.react.bridge;

import android.app.Application;

import com.facebook.react.ReactInstanceManager;
import com.lantalio.react.bridge.loader.DevJsBundleLoaderWorker;
import com.lantalio.react.bridge.loader.IJsBundleLoaderWorker;
import com.lantalio.react.devsupport.HybridIdConfigure;
import com.cyvabex.core.log.Timber;

class DevReactInstanceManagerWorkder implements IReactInstanceManagerWorker {
    /**
     * Created once in the constructor and reused for every create and recreate call on this
     * worker.
     */
    private IJsBundleLoaderWorker mJsBundleLoaderWorker;

    public DevReactInstanceManagerWorkder() {
        mJsBundleLoaderWorker = new DevJsBundleLoaderWorker();

    }

    /**
     * Does nothing and never invokes the callback in dev mode.
     */
    @Override
    public void preLoadPLT(Application application, HybridIdConfigure conf, Callback callback) {
        //do nothing...
    }


    @Override
    public void createReactInstanceManager(Application application, HybridIdConfigure conf, boolean fitSystemWindow, Callback callback) {
        Timber.tag("YRN").d("正在创建ReactInstanceManager，模式[Dev]");
        // splitMode true goes to the non-OneBundle unit and false to the OneBundle unit; this
        // worker is passed as the owning worker.
        if (conf.splitMode) {
            QReactInstanceManagerWorkerHelper.NONONEBUNDLE_UNIT.createReactInstanceManager(application, conf,
                    this,
                    mJsBundleLoaderWorker,
                    fitSystemWindow, callback);
        } else {
            QReactInstanceManagerWorkerHelper.ONEBUNDLE_UNIT.createReactInstanceManager(application, conf,
                    this,
                    mJsBundleLoaderWorker,
                    fitSystemWindow, callback);
        }
    }

    @Override
    public void recreateReactInstanceManager(ReactInstanceManager instance, Callback callback) {
        Timber.tag("YRN").d("正在重新创建ReactInstanceManager，模式[Dev]");
        // The config is read back from the existing instance rather than passed in, and its
        // splitMode picks the unit the same way as in createReactInstanceManager.
        HybridIdConfigure conf = HybridIdConfigure.getFromManager(instance);
        if (conf.splitMode) {
            QReactInstanceManagerWorkerHelper.NONONEBUNDLE_UNIT.recreateReactInstanceManager(instance, conf, mJsBundleLoaderWorker, callback);
        } else {
            QReactInstanceManagerWorkerHelper.ONEBUNDLE_UNIT.recreateReactInstanceManager(instance, conf, mJsBundleLoaderWorker, callback);
        }
    }

}
