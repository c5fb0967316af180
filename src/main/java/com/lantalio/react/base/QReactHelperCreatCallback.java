package com.lantalio.react.base;

import com.facebook.react.ReactRootView;

/** Hears how the opening of an RN page goes. */
public interface QReactHelperCreatCallback {
    void onCreateStarted();

    void onReactRootViewShown(ReactRootView rootView);

    void onReactRootViewAttached(ReactRootView rootView);

    void onError(String errorMsg);
}
