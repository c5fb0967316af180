package ctrip.android.view.h5v2.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

/**
 * Shows one hybrid page (the "url" argument) in an H5WebView. While the page has sent the user to
 * the QR scanner, coming back does not reload it.
 */
public class H5Fragment extends Fragment {
    public static final String ARG_URL = "url";
    private H5WebView webView;
    private boolean jumpToQrScanFragment;

    public static H5Fragment newInstance(String url) {
        H5Fragment fragment = new H5Fragment();
        Bundle args = new Bundle();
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (webView == null) {
            webView = new H5WebView(inflater.getContext());
            webView.setWebViewClient(new WebViewClient());
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    if (getActivity() != null && getActivity().getIntent().getStringExtra(H5Container.EXTRA_TITLE) == null) {
                        getActivity().setTitle(title);
                    }
                }
            });
            if (getLoadURL() != null) {
                webView.loadUrl(getLoadURL());
            }
        } else if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        return webView;
    }

    @Override
    public void onResume() {
        super.onResume();
        jumpToQrScanFragment = false;
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
