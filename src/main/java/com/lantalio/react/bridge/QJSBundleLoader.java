package com.lantalio.react.bridge;

import com.facebook.react.bridge.CatalystInstanceImpl;
import com.facebook.react.bridge.JSBundleLoader;

/** A bundle held as a string (read from an offline package or downloaded). */
public class QJSBundleLoader {
    public static JSBundleLoader createBundleFromString(final String bundle, final String sourceUrl, boolean loadSynchronously) {
        return new JSBundleLoader() {
            @Override
            public String loadScript(CatalystInstanceImpl instance) {
                instance.loadScriptFromString(bundle, sourceUrl);
                return sourceUrl;
            }
        };
    }
}
