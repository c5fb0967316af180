package com.cyvabex.core.base;

import com.facebook.react.ReactRootView;

/** Hears when a root view of the instance is attached (with its root tag) and first shown. */
public interface YRootViewListener {
    void onViewShown(ReactRootView reactRootView);

    void onViewAttached(int rootTag, ReactRootView reactRootView, YCore yCore);
}
