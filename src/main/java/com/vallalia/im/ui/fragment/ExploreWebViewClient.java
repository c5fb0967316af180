package com.vallalia.im.ui.fragment;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the links of the order management page inside the fragment's WebView, so the login
 * cookies written by ExploreFragment go with every page.
 */
final class ExploreWebViewClient extends WebViewClient {

    final ExploreFragment fragment;

    ExploreWebViewClient(ExploreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
