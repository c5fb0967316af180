package com.cyvabex.core.base;

import com.facebook.react.ReactInstanceManager;

/** Hears how the building of an instance's context goes. */
public interface YLoadContextListener {
    void onYCoreCreated(YCore core);

    void onLoadContextSuccess(ReactInstanceManager instanceManager);

    void onLoadContextError(String errorInfo);
}
