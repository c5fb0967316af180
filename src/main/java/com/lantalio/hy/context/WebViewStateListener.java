/*
 * Callbacks a hybrid web view kernel gives its listeners as a page starts, finishes, gets a title,
 * fails to load or opens a JavaScript prompt.
 */
package com.lantalio.hy.context;

import android.view.View;

/** Hears a hybrid web view's page loading. */
public interface WebViewStateListener {
    void onPageStarted(View webView, String url);

    void onPageStopped(View webView, String url);

    void onReceivedTitle(View webView, String title);

    void onReceivedError(View webView, int errorCode, String description, String failingUrl);

    void onJsPrompt(View webView, String message);
}
