package com.cyvabex.core.base;

import android.content.Context;
import android.net.Uri;

/** Maps a resource URI from JS to one the app can open (assets, offline packages). */
public final class YResourceUriHelper {

    /** Does the mapping. */
    public interface Executor {
        Uri computeSchemeUri(Context context, Uri uri);
    }

    private static final YResourceUriHelper INSTANCE = new YResourceUriHelper();
    private Executor executor;

    private YResourceUriHelper() {
    }

    public static YResourceUriHelper getInstance() {
        return INSTANCE;
    }

    public void init(Executor executor) {
        this.executor = executor;
    }

    public Uri computeSchemeUri(Context context, Uri uri) {
        return executor == null ? uri : executor.computeSchemeUri(context, uri);
    }
}
