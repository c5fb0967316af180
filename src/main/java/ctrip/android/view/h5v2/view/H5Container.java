package ctrip.android.view.h5v2.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ctrip.android.basebusiness.activity.CtripBaseActivity;

/**
 * The hybrid (H5) page container: an H5WebView showing the "url" extra, titled by the "title"
 * extra or the page title; "hideTitleBar" hides the action title.
 */
public class H5Container extends CtripBaseActivity {
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_HIDE_TITLE_BAR = "hideTitleBar";
    private H5WebView webView;
    private String loadURL;

    public static Intent createIntent(Context context, String url, String title, boolean hideTitleBar) {
        return new Intent(context, H5Container.class).putExtra(EXTRA_URL, url).putExtra(EXTRA_TITLE, title).putExtra(EXTRA_HIDE_TITLE_BAR, hideTitleBar);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadURL = getIntent().getStringExtra(EXTRA_URL);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        if (title != null) {
            setTitle(title);
        }
        if (getIntent().getBooleanExtra(EXTRA_HIDE_TITLE_BAR, false) && getActionBar() != null) {
            getActionBar().hide();
        }
        webView = new H5WebView(this);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                if (getIntent().getStringExtra(EXTRA_TITLE) == null) {
                    setTitle(pageTitle);
                }
            }
        });
        setContentView(webView);
        if (loadURL != null) {
            webView.loadUrl(loadURL);
        }
    }

    public String getLoadURL() {
        return loadURL;
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
