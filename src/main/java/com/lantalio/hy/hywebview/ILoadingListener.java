package com.lantalio.hy.hywebview;

/** Hears when a hybrid page's loading ends and its loading view should close. */
public interface ILoadingListener {
    void closeLoadingView();

    void onEnd();
}
