package com.lantalio.react.deprecated;

import com.facebook.react.bridge.JSBundleLoader;

/** Hears whether a bundle could be fetched. */
public interface JSBundleLoaderListener {
    void onJSBundleLoaderSuccess(JSBundleLoader bundleLoader);

    void onJSBundleLoaderFailure(String errorInfo);
}
