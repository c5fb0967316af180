/*
 * Strategy for one kind of instance build. BundleWorker chooses among them and lends its own
 * worker and bundle loader, and results come back only through the callback.
 */
package com.lantalio.react.bridge.unit;

import android.app.Application;

import com.facebook.react.ReactInstanceManager;
import com.lantalio.react.bridge.IReactInstanceManagerWorker;
import com.lantalio.react.bridge.loader.IJsBundleLoaderWorker;
import com.lantalio.react.devsupport.HybridIdConfigure;

/** One way of building an instance: one bundle, common plus business bundle, or the platform only. */
public interface IReactInstanceManagerWorkerUnit {
    void createReactInstanceManager(Application app, HybridIdConfigure hybridId, IReactInstanceManagerWorker reactInstanceManagerWorker,
                                    IJsBundleLoaderWorker jsBundleLoaderWorker, boolean fitSystemWindow,
                                    IReactInstanceManagerWorker.Callback callback);

    /**
     * Receives the config already read from the instance, and no instance worker, unlike creation.
     */
    void recreateReactInstanceManager(ReactInstanceManager manager, HybridIdConfigure hybridId,
                                      IJsBundleLoaderWorker jsBundleLoaderWorker, IReactInstanceManagerWorker.Callback callback);
}
