/*
 * Contract for building and rebuilding the RN instances of one bundle environment; each call
 * reports later through Callback with either the ready manager or an error text.
 */
package com.lantalio.react.bridge;

import android.app.Application;

import com.facebook.react.ReactInstanceManager;
import com.lantalio.react.devsupport.HybridIdConfigure;

/** Builds the RN instances of one bundle environment (dev, beta or release). */
public interface IReactInstanceManagerWorker {

    interface Callback {
        void onSuccess(ReactInstanceManager manager);

        void onError(String errorMessage);
    }

    void preLoadPLT(Application application, HybridIdConfigure conf, Callback callback);

    void createReactInstanceManager(Application application, HybridIdConfigure conf, boolean fitSystemWindow, Callback callback);

    /**
     * Rebuilds an existing instance; no config is passed, so implementations read it back from the
     * instance itself.
     */
    void recreateReactInstanceManager(ReactInstanceManager instance, Callback callback);
}
