package com.lantalio.react.base;

/** Hears how a bridge preload went. */
public interface QReactPreloadCallback {
    void onPreloadSuccess();

    void onPreloadError(String errorMessage);
}
