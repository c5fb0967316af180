package com.cyvabex.core.base;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** Finds the drawable for an image source RN cannot load itself (data: URIs, offline packages). */
public final class YReactImageHelper {

    /** Does the finding. */
    public interface Executor {
        Drawable getDefaultSourceDrawable(Context context, String src);
    }

    private static final YReactImageHelper INSTANCE = new YReactImageHelper();
    private Executor executor;

    private YReactImageHelper() {
    }

    public static YReactImageHelper getInstance() {
        return INSTANCE;
    }

    public boolean hasExecutor() {
        return executor != null;
    }

    public void init(Executor executor) {
        this.executor = executor;
    }

    public Drawable getDefaultSourceDrawable(Context context, String src) {
        return executor == null ? null : executor.getDefaultSourceDrawable(context, src);
    }
}
