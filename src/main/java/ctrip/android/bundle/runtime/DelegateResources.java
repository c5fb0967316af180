/*
 * Pushes each bundle path into the application's AssetManager through the hidden addAssetPath
 * method. It records each path only once, in insertion order, and hands out copies of the record.
 */
package ctrip.android.bundle.runtime;

import android.content.res.AssetManager;

import java.lang.reflect.Method;
import java.util.LinkedHashSet;
import java.util.Set;

import ctrip.foundation.FoundationContextHolder;

/**
 * Makes the resources of installed bundles readable through the application's resources: each
 * bundle archive path is added to the application's AssetManager.
 */
public class DelegateResources {
    private static final Set<String> sResourcePaths = new LinkedHashSet<>();

    public static synchronized void addNewResourcePath(String path) throws Exception {
        if (path == null || sResourcePaths.contains(path)) {
            return;
        }
        AssetManager assets = FoundationContextHolder.getApplication().getResources().getAssets();
        Method addAssetPath = AssetManager.class.getDeclaredMethod("addAssetPath", String.class);
        addAssetPath.setAccessible(true);
        Object cookie = addAssetPath.invoke(assets, path);
        // addAssetPath returns an int cookie, and 0 means the path was not added; the path is then
        // not recorded, so a later call retries it.
        if (cookie instanceof Integer && (Integer) cookie == 0) {
            throw new IllegalStateException("cannot add resource path " + path);
        }
        sResourcePaths.add(path);
    }

    public static synchronized Set<String> getResourcePaths() {
        // Returns a copy, so callers cannot change the set or iterate it while it is being added
        // to.
        return new LinkedHashSet<>(sResourcePaths);
    }
}
