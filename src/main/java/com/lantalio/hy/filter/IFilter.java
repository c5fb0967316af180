package com.lantalio.hy.filter;

import android.view.View;

import com.lantalio.hy.util.QunarWebResourceResponse;

/** Decides about a hybrid web view's navigations and requests. */
public interface IFilter {
    /** true: the filter took the navigation and the web view does not load it. */
    boolean shouldOverrideUrlLoading(View webView, String url);

    /** A response for the request, or null to load it from the network. */
    QunarWebResourceResponse shouldInterceptRequest(View webView, String url, String initUrl);
}
