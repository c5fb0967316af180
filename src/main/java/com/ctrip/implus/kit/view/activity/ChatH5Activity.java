/*
 * Shows a web page in a WebView under a title bar, taking the URL and title from the launch intent
 * extras h5_ext_url and h5_ext_title. onCreate builds the view, and then initWebView opens a
 * progress dialog fragment tagged progress_dialog and starts the load. onPageFinished removes that
 * dialog again through the same tag. The back key first steps back through the WebView history
 * before falling through to the default handling, while the close button finishes directly. Pause,
 * resume and destroy are forwarded to the WebView.
 */
package com.ctrip.implus.kit.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.ctrip.implus.kit.manager.FragmentNavigator;
import com.ctrip.implus.kit.manager.I18nManager;
import com.ctrip.implus.kit.utils.BarColorUtil;
import com.ctrip.implus.kit.utils.CtripStatusBarUtil;
import com.ctrip.implus.kit.utils.FindViewUtils;
import com.ctrip.implus.kit.view.widget.dialog.DialogManager;
import com.ctrip.implus.kit.view.widget.dialog.DialogModel;
import com.ctrip.implus.kit.view.widget.dialog.DialogType;

import res.ColorRes2;
import res.IdRes;
import res.LayoutRes;
import res.StringRes2;
/**
 * Description: 通用H5
 */
public class ChatH5Activity extends AppCompatActivity {
    /**
     * This value is replaced from the launch intent in onCreate whenever the intent carries a URL.
     */
    private String url = "http://m.portal.example/html5/";
    /**
     * Holds the title from the intent, which getStringExtra leaves null when the extra is missing.
     * While it is empty, the page's own title is shown instead.
     */
    private String title = "";

    private WebView webView;
    private TextView titleView;

    private void initWebView() {
        showProgressDialog(I18nManager.getInstance().getString(this, StringRes2.key_implus_loading));
        // Both clients are instance field initializers, which run at construction. They are
        // therefore already set when onCreate reaches this point, even though they are declared
        // further down.
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(webViewClient);
        //设置浏览器参数
        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        // DomStorage 开关
        webSetting.setDomStorageEnabled(true);
        webSetting.setUserAgentString("Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:54.0) Gecko/20100101 Firefox/54.0");
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Every load skips the cache and goes to the network.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSetting.setSupportZoom(true);
        // Pinch zoom works through the built-in controls, while their on-screen buttons stay
        // hidden.
        webSetting.setBuiltInZoomControls(true);
        webSetting.setDisplayZoomControls(false);
        webView.loadUrl(url);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // This call runs before super.onCreate and setContentView because window features must be
        // requested before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(getResources().getColor(ColorRes2.implus_white, null));
        CtripStatusBarUtil.setStatusBarLightMode(this, true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            BarColorUtil.setNavigationBarColor35(getWindow(), getResources().getColor(ColorRes2.implus_white, null));
            BarColorUtil.fitBarTextColor(getWindow(), true);
            BarColorUtil.setStatusBarColor35(getWindow(), getResources().getColor(ColorRes2.implus_white, null));
        } else {
            getWindow().setNavigationBarColor(getResources().getColor(ColorRes2.implus_white, null));
        }
        Intent intent = getIntent();
        if (intent != null) {
            String extraUrl = intent.getStringExtra("h5_ext_url");
            if (extraUrl != null) {
                url = extraUrl;
            }
            title = intent.getStringExtra("h5_ext_title");
        }
        setContentView(LayoutRes.implus_activity_chat_h5);
        webView = (WebView) FindViewUtils.findView(this, IdRes.h5_webview);

        // init titleView
        titleView = (TextView) findViewById(IdRes.tv_title);
        // The title may be null or empty here, in which case onReceivedTitle fills in the page's
        // title later.
        titleView.setText(title);

        findViewById(IdRes.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 按键事件拦截
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Each back press moves one page back in history. When no history is left, the
                // callback disables itself and re-dispatches, so the next handler or the default
                // back behavior runs. It stays disabled for the rest of this activity.
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                    return;
                }
                // page 不存在则不拦截事件
                this.setEnabled(false);
                getOnBackPressedDispatcher().onBackPressed();
            }
        });

        initWebView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
            // The field is cleared after destroy so the null checks in onPause, onResume and the
            // back callback skip the destroyed view.
            webView = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // 开始加载h5地址
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //设置WebView不打开系统浏览器
            return super.shouldOverrideUrlLoading(view, url);
        }

        // onPageFinished can fire more than once, for example on redirects. This is fine because
        // dismissProgressDialog does nothing once the dialog is gone.
        @Override
        public void onPageFinished(WebView view, String url) {
            // 加载完成
            dismissProgressDialog();
        }
    };

    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // The alert is confirmed at once, and returning true tells the WebView it was handled.
            // No alert dialog appears and the page's script continues immediately.
            result.confirm();
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String t) {
            super.onReceivedTitle(view, t);
            if (titleView != null) {
                // A title given through the intent always wins over the page's title.
                if (TextUtils.isEmpty(title)) {
                    titleView.setText(t);
                }
            }
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
        }
    };

    public void dismissProgressDialog() {
        Fragment fragment = this.getSupportFragmentManager().findFragmentByTag(
                "progress_dialog");
        // Does nothing when no fragment with that tag exists or it is already being removed, so
        // extra calls have no effect.
        if (fragment != null && !fragment.isRemoving()) {
            FragmentNavigator.removeFragment(fragment.getFragmentManager(), fragment);
        }
    }

    /**
     * show loading dialog
     */
    public void showProgressDialog(String message) {
        DialogModel.DialogModelBuilder builder = new DialogModel.DialogModelBuilder(
                DialogType.PROGRESS, "progress_dialog");
        // A null or empty message leaves the dialog text unset on the builder.
        if (!TextUtils.isEmpty(message)) {
            builder.setDialogContext(message);
        }
        DialogModel model = builder.creat();
        DialogManager.showDialogFragment(getSupportFragmentManager(), model, null, null, this);
    }
}
