package com.lantalio.react.devsupport.view;

/** What the bundle-source panels tell their screen (DevJsBundleLoadWayActivity). */
public interface DevJsBundlerHandler {
    void onAddHybridId();

    void onBackFromView();

    void onItemHybridIdClick(Integer position);
}
