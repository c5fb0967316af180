package com.lantalio.react.bridge.loader;

import android.content.Context;

import com.facebook.react.bridge.JSBundleLoader;
import com.facebook.react.bridge.JavaScriptExecutor;
import com.lantalio.react.devsupport.HybridIdConfigure;

/** Finds the bundles of a hybrid id: the common (platform) one, the business one, or one whole bundle. */
public interface IJsBundleLoaderWorker {

    interface Callback {
        /** executorFactory is null unless the bundle needs its own JS executor (remote debugging). */
        void onSuccess(JavaScriptExecutor.Factory executorFactory, JSBundleLoader jsBundleLoader);

        void onError(String errorInfo);
    }

    boolean isOneBundle(HybridIdConfigure conf);

    void createCommonJsBundleLoader(Context context, HybridIdConfigure conf, Callback callback);

    void createOneJsBundleLoader(Context context, HybridIdConfigure conf, Callback callback);

    void createBizJsBundleLoader(HybridIdConfigure conf, Callback callback);
}
