/*
 * Builds one FrameLayout holding an H5WebView, a loading layout on top if the view config gives
 * one, and an error layout built on the first main-frame error. The web view and layout are made
 * once per fragment instance and reused when the view is recreated. setUpWebView reads the three
 * HybridConfigV2 configs once and captures them in the clients, so a config replaced later does
 * not reach this page. Only onDestroy destroys the web view.
 */
package ctrip.android.view.h5v2.view;

import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import ctrip.android.view.h5v2.HybridConfigV2;
import ctrip.android.view.h5v2.HybridDefaultBusinessConfigV2;
import ctrip.android.view.h5v2.plugin.H5Plugin;

/**
 * Shows one hybrid page (the "url" argument) in an H5WebView with the app's hybrid hooks
 * (HybridConfigV2): its native plugins, extra headers, user agent, zoom, SSL-error answer,
 * downloads, file chooser, URL jumps and the loading/error layouts. While the page has sent the
 * user to the QR scanner, coming back does not reload it.
 */
public class H5Fragment extends Fragment {
    public static final String ARG_URL = "url";
    private H5WebView webView;
    private FrameLayout root;
    private View loadingView;
    private View errorView;
    /**
     * Set from outside through setIsJumpToQrScanFragment and cleared on every onResume, so it
     * stays true only until the fragment next resumes.
     */
    private boolean jumpToQrScanFragment;

    public static H5Fragment newInstance(String url) {
        H5Fragment fragment = new H5Fragment();
        Bundle args = new Bundle();
        // Kept in the arguments so the URL survives the fragment being recreated by the system.
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    public String getLoadURL() {
        return getArguments() == null ? null : getArguments().getString(ARG_URL);
    }

    public H5WebView getWebView() {
        return webView;
    }

    public void setIsJumpToQrScanFragment(boolean jumping) {
        this.jumpToQrScanFragment = jumping;
    }

    public boolean isJumpToQrScanFragment() {
        return jumpToQrScanFragment;
    }

    /** Loads url with the app's extra headers (after setting the login cookies). */
    public void loadUrl(String url) {
        HybridDefaultBusinessConfigV2 business = HybridConfigV2.getHybridBusinessConfig();
        if (business == null) {
            // Without a business config the page loads with no extra headers and no cookie step.
            webView.loadUrl(url);
            return;
        }
        business.checkToSetCookie();
        webView.loadUrl(url, business.getAdditionalHttpHeaders(url));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The web view outlives the view. On a later onCreateView the same root is detached from
        // its old parent, since a view that has a parent cannot be added again, and the page is
        // not reloaded.
        if (webView == null) {
            root = new FrameLayout(inflater.getContext());
            webView = new H5WebView(inflater.getContext());
            root.addView(webView);
            setUpWebView(inflater);
            // With no url argument the web view stays blank.
            if (getLoadURL() != null) {
                loadUrl(getLoadURL());
            }
        } else if (root.getParent() instanceof ViewGroup) {
            ((ViewGroup) root.getParent()).removeView(root);
        }
        return root;
    }

    private void setUpWebView(LayoutInflater inflater) {
        final HybridDefaultBusinessConfigV2 business = HybridConfigV2.getHybridBusinessConfig();
        final HybridConfigV2.HybridViewConfig viewConfig = HybridConfigV2.getHybridViewConfig();
        final HybridConfigV2.HybridUrlConfig urlConfig = HybridConfigV2.getHybridUrlConfig();
        // -1 means no loading layout; added after the web view, it draws above it until the page
        // finishes.
        if (viewConfig != null && viewConfig.getHybridLoadingLayoutResId() != -1) {
            loadingView = inflater.inflate(viewConfig.getHybridLoadingLayoutResId(), root, false);
            root.addView(loadingView);
        }
        if (business != null) {
            boolean zoom = business.getEnableWebviewZoom();
            webView.getSettings().setSupportZoom(zoom);
            webView.getSettings().setBuiltInZoomControls(zoom);
            // On-screen zoom buttons stay hidden even when pinch zoom is on.
            webView.getSettings().setDisplayZoomControls(false);
            if (!TextUtils.isEmpty(business.getUserAgent())) {
                // Appended to the default user agent after a space rather than replacing it.
                webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + " " + business.getUserAgent());
            }
            // Plugins, downloads and the settings above need a business config; without one the
            // page has no native plugins.
            for (H5Plugin plugin : business.getH5Plugins(this, webView)) {
                // Bus plugins whose module is absent come as null.
                if (plugin != null) webView.addPlugin(plugin, getActivity(), this);
            }
            webView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) ->
                    business.downloadFile(url, mimetype, URLUtil.guessFileName(url, contentDisposition, mimetype)));
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                // Returning false lets the web view load the URL itself.
                if (urlConfig == null) return false;
                if (urlConfig.webviewUrlHandler(url)) return true;
                // App schemes (tel:, ctrip://, other apps) leave the web view.
                if (!url.startsWith("http") && urlConfig.jumpByUrl(url)) {
                    // For example, "tel:1" with jumpByUrl true opens through the app and the web
                    // view skips it; an http or https URL is never diverted here, only by
                    // webviewUrlHandler.
                    urlConfig.openUrl(getActivity(), url, null);
                    return true;
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (loadingView != null) loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Subresource failures are ignored; only the main page shows the error layout.
                if (request.isForMainFrame()) showError(inflater, viewConfig);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                String errorHost = Uri.parse(error.getUrl()).getHost();
                // True when either URL or host is missing or the hosts differ, for example a page
                // on one host loading an image from another. If the business config does not
                // handle the error, the default cancels the load.
                boolean diffHostname = view.getUrl() == null || errorHost == null || !errorHost.equals(Uri.parse(view.getUrl()).getHost());
                if (business == null || !business.handleWebViewSSLError(handler, diffHostname)) {
                    super.onReceivedSslError(view, handler, error);
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The page's title is used only when the host activity's intent carries no title
                // extra.
                if (getActivity() != null && getActivity().getIntent().getStringExtra(H5Container.EXTRA_TITLE) == null) {
                    getActivity().setTitle(title);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
                // Returning false tells the web view that no chooser is shown.
                if (business == null || getActivity() == null) return false;
                business.openImageChooser(getActivity(), filePathCallback);
                return true;
            }
        });
    }

    /** The error layout of the app (or its failure text); a tap on it reloads the page. */
    private void showError(LayoutInflater inflater, HybridConfigV2.HybridViewConfig viewConfig) {
        if (loadingView != null) loadingView.setVisibility(View.GONE);
        // Built once and reused; later errors only show it again.
        if (errorView == null) {
            if (viewConfig != null && viewConfig.getHybridErrorLayoutResId() != -1) {
                errorView = inflater.inflate(viewConfig.getHybridErrorLayoutResId(), root, false);
            } else {
                android.widget.TextView text = new android.widget.TextView(inflater.getContext());
                String failed = viewConfig == null ? null : viewConfig.getLoadingFailedText();
                text.setText(failed != null ? failed : "加载失败，点击重试");
                text.setGravity(android.view.Gravity.CENTER);
                text.setBackgroundColor(0xFFFFFFFF);
                errorView = text;
            }
            errorView.setOnClickListener(v -> {
                errorView.setVisibility(View.GONE);
                // The reload shows the page again; a new main-frame error shows this view again.
                webView.reload();
            });
            // Added last, so it covers the web view and the loading layout.
            root.addView(errorView);
        }
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        jumpToQrScanFragment = false;
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // Null when onCreateView never ran.
            webView.destroy();
        }
        super.onDestroy();
    }
}
