package com.lantalio.hy;

import android.app.Activity;

import com.lantalio.hy.hywebview.HyIWebView;

/** Chooses the web view (system WebView or another kernel) the hybrid pages of an activity use. */
public interface IRealWebView {
    HyIWebView getRealWebView(Activity activity);
}
