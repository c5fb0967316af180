package com.lantalio.hy.debug.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lantalio.core.basectx.fragment.QFragment;

/**
 * The scheme test page: shows the web page at URL under TITLE; a link that is not http(s) is
 * opened as an app scheme.
 */
public class DebugSchemaFragment extends QFragment {
    public static final String URL = "url";
    public static final String TITLE = "title";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        requireActivity().setTitle(myBundle.getString(TITLE));
        WebView webView = new WebView(inflater.getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    // no screen takes this scheme
                }
                return true;
            }
        });
        webView.loadUrl(myBundle.getString(URL));
        return webView;
    }
}
