// Stands in for React Native (com.facebook.react): only what the app calls.
package com.facebook.react.bridge;

import android.content.Context;

/** Says where an instance's bundle comes from and hands it to the instance (which keeps its URL). */
public abstract class JSBundleLoader {
    public static JSBundleLoader createAssetLoader(final Context context, final String assetUrl, final boolean loadSynchronously) {
        return new JSBundleLoader() {
            @Override public String loadScript(CatalystInstanceImpl instance) {
                instance.loadScriptFromAssets(context.getAssets(), assetUrl, loadSynchronously);
                return assetUrl;
            }
        };
    }

    public static JSBundleLoader createFileLoader(final String fileName) {
        return new JSBundleLoader() {
            @Override public String loadScript(CatalystInstanceImpl instance) {
                instance.loadScriptFromFile(fileName, fileName, false);
                return fileName;
            }
        };
    }

    /** The remote debugger runs the bundle at proxySourceURL and reports realSourceURL as its source. */
    public static JSBundleLoader createRemoteDebuggerBundleLoader(final String proxySourceURL, final String realSourceURL) {
        return new JSBundleLoader() {
            @Override public String loadScript(CatalystInstanceImpl instance) {
                instance.loadScriptFromFile(proxySourceURL, realSourceURL, false);
                return realSourceURL;
            }
        };
    }

    /** Hands the bundle to the instance; returns its source URL. */
    public abstract String loadScript(CatalystInstanceImpl instance);
}
