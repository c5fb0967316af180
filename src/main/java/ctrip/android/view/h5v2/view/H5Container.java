/*
 * Builds a bare frame layout and adds one H5Fragment to it under the fragment tag "h5" for the
 * "url" extra. After recreation it reuses the restored fragment instead of adding a second one.
 * Back presses walk the web view's history first, and the activity is reported to the business
 * config on every resume.
 */
package ctrip.android.view.h5v2.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.view.h5v2.HybridConfigV2;

/**
 * The hybrid (H5) page container: shows the "url" extra in an H5Fragment, titled by the "title"
 * extra or the page title; "hideTitleBar" hides the action title.
 */
public class H5Container extends CtripBaseActivity {
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_HIDE_TITLE_BAR = "hideTitleBar";
    private H5Fragment h5Fragment;

    public static Intent createIntent(Context context, String url, String title, boolean hideTitleBar) {
        return new Intent(context, H5Container.class).putExtra(EXTRA_URL, url).putExtra(EXTRA_TITLE, title).putExtra(EXTRA_HIDE_TITLE_BAR, hideTitleBar);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        // With no title extra, the fragment sets the page's title, because it checks this same
        // extra.
        if (title != null) {
            setTitle(title);
        }
        if (getIntent().getBooleanExtra(EXTRA_HIDE_TITLE_BAR, false) && getActionBar() != null) {
            getActionBar().hide();
        }
        FrameLayout root = new FrameLayout(this);
        // The container needs an id so the fragment transaction can add into it.
        root.setId(android.R.id.primary);
        setContentView(root);
        // After recreation the fragment manager has already restored the "h5" fragment; otherwise
        // commitNow adds a new one before onCreate returns.
        h5Fragment = (H5Fragment) getSupportFragmentManager().findFragmentByTag("h5");
        if (h5Fragment == null) {
            h5Fragment = H5Fragment.newInstance(getIntent().getStringExtra(EXTRA_URL));
            getSupportFragmentManager().beginTransaction().add(android.R.id.primary, h5Fragment, "h5").commitNow();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (HybridConfigV2.getHybridBusinessConfig() != null) {
            HybridConfigV2.getHybridBusinessConfig().correctCurrentActivity(this);
        }
    }

    public String getLoadURL() {
        return getIntent().getStringExtra(EXTRA_URL);
    }

    @Override
    public void onBackPressed() {
        // Only when the web view has no history left does the default back handling, and so
        // finishing, run.
        H5WebView webView = h5Fragment == null ? null : h5Fragment.getWebView();
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
