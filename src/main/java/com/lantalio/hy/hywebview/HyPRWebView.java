/*
 * Wraps a HyWebView in a frame layout that adds loading and failure overlays, back buttons and, in
 * debug setups, a draggable floating debug button. init inflates the layout, wires the views,
 * registers a private state listener, reads the bridge script from assets and installs the default
 * filter and global plugins. setProject must then hand the project's bridge and that script to the
 * inner web view before any bridge call can reach JavaScript. Page start, stop and error callbacks
 * drive the overlays through shared fields such as originUrl and currFailingUrl, and the retry
 * button reloads or re-requests the page. Once onDestory sets isDestroy, most navigation and
 * loading methods return early.
 */
package com.lantalio.hy.hywebview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lantalio.atomenv.GlobalEnv;
import qunar.legoOld.compat.BitmapHelper;
import com.lantalio.framework.view.listener.QOnClickListener;
import com.lantalio.hy.DefaultFilter;
import com.lantalio.hy.Project;
import com.lantalio.hy.ProjectManager;
import com.lantalio.hy.R;
import com.lantalio.hy.bridge.IBridge;
import com.lantalio.hy.context.HyIBaseContext;
import com.lantalio.hy.context.WebViewStateListener;
import com.lantalio.hy.debug.DebugClickListenerManager;
import com.lantalio.hy.debug.DebugDefaultFilter;
import com.lantalio.hy.debug.DebugSettingHelper;
import com.lantalio.hy.debug.fragment.DebugFragment;
import com.lantalio.hy.debug.fragment.util.DebugFragmentUtil;
import com.lantalio.hy.filter.IFilter;
import com.lantalio.hy.filter.Intercepter;
import com.lantalio.hy.log.CrashAppend;
import com.lantalio.hy.plugin.INativeResponse;
import com.lantalio.hy.plugin.PluginManager;
import com.lantalio.hy.plugin.debug.DebugPlugin;
import com.lantalio.hy.plugin.scheme.QunarJsPlugin;
import com.lantalio.hy.util.HyWebSynCookieUtil;
import com.lantalio.hy.util.LogTool;
import com.lantalio.hy.util.NetworkUtil;
import com.lantalio.atom.browser.util.Typefaces;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

public class HyPRWebView extends FrameLayout implements View.OnClickListener, PullToRefreshBase.OnRefreshListener {
    /**
     * hyWebView and hyPRView refer to the same inflated view; this class drives it through the
     * HyIWebView interface, and getHyWebView returns hyPRView.
     */
    private HyIWebView hyWebView = null;
    /**
     * Relative asset path; init reads it through getFromAssets, and setProject passes that text to
     * the inner web view together with the bridge.
     */
    private final String BRIDGE_JS_PATH = "hybrid" + File.separator + "android-bridge@3e3991f53091b7fbe6f368d8f5d8fba0.js";
    private String bridgeJs = null;
    private HyWebView hyPRView;
    private RelativeLayout netLoadingView;
    private View netFailedView;
    private Button retryBtn;
    private TextView mTvFloat;
    private boolean enableCustomViewFlag = true;// 加载框是否显示标志，包含失败框
    /**
     * Private and only read in this class, so it stays true and onPageStarted shows the loading
     * overlay on every page start.
     */
    private boolean enableLoadingViewFlag = true;
    private IBridge bridge = null;
    private Project project;
    private HyIBaseContext hyIBaseContext;
    private ILoadingListener loadingListener = null;
    private Intercepter intercepter;
    private TextView backloadingView = null;
    private TextView backfailView = null;

    private String initData;
    private String url = null;
    /**
     * Set once by onDestory; most public navigation and loading methods then return early or
     * return an empty or false value.
     */
    private boolean isDestroy = false;
    private boolean isRequestHideLoading = false; // 是否请求隐藏加载框
    private boolean neverShowBack = false;    // 不显示返回按钮

    /***debug悬浮窗拖动***/
    private float firstX = 0;
    /**
     * firstX and firstY hold the raw screen position of the last ACTION_DOWN on the debug button,
     * and MOVE events measure the drag distance from it.
     */
    private float firstY = 0;
    /**
     * Cleared once a move passes the touch slop and relocates the button, so that ACTION_UP can
     * consume the event instead of letting a click fire.
     */
    private boolean isClick = true;
    /***切换URL链接***/
    private String originUrl;
    /**
     * originUrl holds the first non-empty URL reported by onPageStopped. currFailingUrl holds the
     * URL of the latest error and is emptied on each page start. Together they decide whether
     * history is cleared and how retry reloads.
     */
    private String currFailingUrl;
    /**
     * Filled in by init with a cast of the constructor context, so the view must be created with
     * an Activity context or init throws ClassCastException.
     */
    private Activity mActivity = null;
    /**
     * Bound to the thread that constructs the view; it carries the delayed loading-end callback.
     */
    private Handler handler = new Handler();

    /**
     * Every constructor delegates to init, so the same setup runs on whichever inflation path is
     * used.
     */
    public HyPRWebView(Context context) {
        super(context);
        init(context);
    }

    public HyPRWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HyPRWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * One-way: nothing in this class resets it. Once set, page starts hide both back buttons, and
     * errors or setNetFailedViewVisibility no longer show the failure back button.
     */
    public void neverShowBack() {
        this.neverShowBack = true;
    }

    /**
     * Sets both back buttons at once and ignores neverShowBack.
     */
    public void setLoadingBackButtonVisiBility(int visiBility) {
        LogTool.i("TEST", "setLoadingBackButtonVisiBility");
        backloadingView.setVisibility(visiBility);
        backfailView.setVisibility(visiBility);
    }

    public Project getProject() {
        return project;
    }

    /**
     * The order matters. hyWebView must be assigned before the listener, user-agent, JavaScript
     * and filter calls, and intercepter must exist before addFilter, which uses it.
     */
    public void init(final Context ctx) {
        mActivity = (Activity) ctx;
        inflate(ctx, R.layout.pub_hy_webview_layout, this);
        hyPRView = (HyWebView) findViewById(R.id.pub_hy_prview);
        setPullRefreshEnable(false);
        hyWebView = hyPRView;
        backloadingView = (TextView) findViewById(R.id.pub_hy_loading_back);
        // Both back views use the same icon-font glyph and send taps to the activity's
        // onBackPressed.
        backloadingView.setTypeface(Typefaces.get(ctx.getApplicationContext(), "fonts/atom_browser-app.ttf"));
        backloadingView.setText("\uf07d");
        backloadingView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Activity) ctx).onBackPressed();
            }
        });
        backfailView = (TextView) findViewById(R.id.pub_hy_fail_back);
        backfailView.setTypeface(Typefaces.get(ctx.getApplicationContext(), "fonts/atom_browser-app.ttf"));
        backfailView.setText("\uf07d");
        backfailView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Activity) ctx).onBackPressed();
            }
        });
        netLoadingView = (RelativeLayout) findViewById(R.id.pub_hy_llLoading);
        netLoadingView.setAlpha(0.999999f);
        netFailedView = findViewById(R.id.pub_hy_frameLayout);
        retryBtn = (Button) findViewById(R.id.pub_hy_btn_retry);
        // Clicks pass through QOnClickListener to this class's onClick, which acts only for the
        // retry button.
        retryBtn.setOnClickListener(new QOnClickListener(this));
        // This listener is what turns page events into overlay changes; without it, the loading
        // and failure views would never react to loads.
        addWebViewStateListener(new DefaultWebViewStateListener());
        // Web debugging is switched on whenever the project manager reports a non-release build.
        if (!ProjectManager.getInstance().isRelease()) {
            setDebugable(true);
        }
        hyWebView.appendUserAgent(ProjectManager.getInstance().getUserAgent());
        // getFromAssets catches its own errors, so an unreadable asset yields an empty or partial
        // script rather than an exception.
        bridgeJs = getFromAssets(ctx, BRIDGE_JS_PATH);
        hyWebView.setJavaScriptEnabled(true);
        intercepter = new Intercepter();
        // In a non-release environment with debug settings open, the default filter is wrapped in
        // a debug filter; otherwise it is added directly.
        if (!GlobalEnv.getInstance().isRelease() && DebugSettingHelper.isDebugOpen()) {
            addFilter(new DebugDefaultFilter(new DefaultFilter()));
        } else {
            addFilter(new DefaultFilter());
        }
        PluginManager.addGlobalPlugin(QunarJsPlugin.class.getName());
        if (!GlobalEnv.getInstance().isRelease() && DebugSettingHelper.isDebugOpen()) {
            // Any failure while adding the debug plugin or the floating window is swallowed, so it
            // cannot stop the view from being built.
            try {
                PluginManager.addGlobalPlugin(DebugPlugin.class.getName());
                addFloatingWindow();
            } catch (Throwable hyDbgE) {
            }
        }
    }

    /**
     * On every global layout pass, logs the size and sends a webview.resize event through sendTo,
     * which does nothing until setProject has set the bridge.
     */
    private void addWebViewSizeChangeListener() {
        getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        LogTool.i("TEST", "webview:height=" + getHeight() + "; width=" + getWidth());
                        sendTo(HyPRWebView.this, "webview.resize", null);
                    }
                });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // bridge stays null until setProject runs, so size changes before that are only logged.
        if (bridge != null) {
            bridge.evaluateJavascript("webview.resize", this, null, null, null);
        }
        LogTool.i("TEST", "onSizeChanged w=" + w + "; h=" + h);
    }

    /**
     * Adds a translucent 60dp square Debug label at a 60dp offset. Tapping it opens DebugFragment
     * for this view, long-pressing forwards to the registered debug listener, and dragging moves
     * it within this view.
     */
    private void addFloatingWindow() {
        mTvFloat = new TextView(getContext());
        mTvFloat.setText("Debug");
        mTvFloat.setGravity(Gravity.CENTER);
        mTvFloat.setTextColor(Color.WHITE);
        mTvFloat.setAlpha(0.5f);
        mTvFloat.setBackgroundColor(getResources().getColor(R.color.pub_hy_tool_green));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(BitmapHelper.dip2px(60), BitmapHelper.dip2px(60));
        params.leftMargin = BitmapHelper.dip2px(60);
        params.topMargin = BitmapHelper.dip2px(60);
        addView(mTvFloat, params);
        mTvFloat.setClickable(true);

        // 设置debug悬浮窗位置
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @TargetApi(16)
                @Override
                public void onGlobalLayout() {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mTvFloat
                            .getLayoutParams();
                    params.leftMargin = getWidth() - mTvFloat.getWidth() * 2;
                    params.topMargin = getHeight() - mTvFloat.getWidth() * 3;
                    HyPRWebView.this.updateViewLayout(mTvFloat, params);

                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }

        mTvFloat.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                DebugClickListenerManager.OnClickListener clickListener = DebugClickListenerManager.getInstance().getClickListener();
                if (null != clickListener) {
                    clickListener.onLongClicked(v);
                }
                return true;
            }
        });

        mTvFloat.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The static field tells DebugFragment which web view to inspect, so it is set
                // before the fragment starts.
                DebugFragment.mCurrentWebView = HyPRWebView.this;
                DebugFragmentUtil.startFragemnt(mActivity, DebugFragment.class, new Bundle());
            }
        });
        mTvFloat.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        firstX = event.getRawX();
                        firstY = event.getRawY();
                        isClick = true;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // This is the displacement from the down point. It is compared squared
                        // against the squared touch slop, which avoids a square root; smaller
                        // moves still count as a possible click.
                        float currentX = event.getRawX() - firstX;
                        float currentY = event.getRawY() - firstY;
                        if ((currentX * currentX + currentY * currentY) > ViewConfiguration.get(mActivity).getScaledTouchSlop()
                                * ViewConfiguration.get(mActivity).getScaledTouchSlop()) {
                            int[] webViewLocation = new int[2];
                            getLocationOnScreen(webViewLocation);

                            // The button moves only while the finger stays at least half a button
                            // from every edge of this view, so it cannot be dragged partly
                            // outside. The margins then centre the button under the finger,
                            // relative to the view's screen position.
                            if (event.getRawX() > webViewLocation[0] + mTvFloat.getMeasuredWidth() / 2 &&
                                    event.getRawY() > webViewLocation[1] + mTvFloat.getMeasuredHeight() / 2 && event.getRawX() < webViewLocation[0] + getWidth() - mTvFloat.getMeasuredWidth() / 2 &&
                                    event.getRawY() < webViewLocation[1] + getHeight() - mTvFloat.getMeasuredHeight() / 2) {
                                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mTvFloat.getLayoutParams();
                                // For example, a finger at raw x 500, a view at screen x 0 and a
                                // 180 px wide button give a left margin of 500 - 90 - 0 = 410.
                                params.leftMargin = (int) (event.getRawX() - mTvFloat.getMeasuredWidth() / 2 - webViewLocation[0]);
                                params.topMargin = (int) (event.getRawY() - mTvFloat.getMeasuredHeight() / 2 - webViewLocation[1]);
                                HyPRWebView.this.updateViewLayout(mTvFloat, params);
                                isClick = false;
                            }
                        }

                        break;
                    case MotionEvent.ACTION_UP:
                        if (!isClick) {
                            // A drag ends here without a click or long click.
                            v.setPressed(false);
                            v.cancelLongPress();
                            return true;
                        }
                        break;
                }

                // Returning false lets the view's own click and long-click handling still run,
                // except when a drag ends.
                return false;
            }
        });
    }

    /**
     * Registers this view with the project, then gives the inner web view the project's bridge and
     * the asset script. Until this runs, requestTo, sendTo and onSizeChanged skip their bridge
     * calls.
     */
    public void setProject(Project project) {
        this.project = project;
        this.project.addHyPRWebView(this);
        bridge = project.getBridge();
        hyWebView.setBridge(bridge, bridgeJs, this);
    }

    public void setIBaseContext(HyIBaseContext hyIBaseContext) {
        this.hyIBaseContext = hyIBaseContext;
    }

    /**
     * Returns an empty string once the view is destroyed, instead of touching the destroyed web
     * view.
     */
    public String getTitle() {
        if (isDestroy) {
            return "";
        }
        return hyWebView.getTitle();
    }

    public HyIBaseContext getIBaseContext() {
        return hyIBaseContext;
    }

    public String getInitData() {
        return initData;
    }

    public void setInitData(String initData) {
        this.initData = initData;
    }

    public void setLoadingListener(ILoadingListener loadingListener) {
        this.loadingListener = loadingListener;
    }

    public void setUserAgent(String agent) {
        hyWebView.setUserAgent(agent);
    }

    public boolean isRequestHideLoading() {
        return isRequestHideLoading;
    }

    /**
     * When true, onPageStopped ends loading only if an error has already been received; otherwise
     * it ends loading on every stop while the overlay is visible.
     */
    public void setIsRequestHideLoading(boolean isRequestHideLoading) {
        this.isRequestHideLoading = isRequestHideLoading;
    }

    /**
     * Clearing the flag stops onReceivedError from showing the failure overlay and makes
     * onPageStopped notify loadingListener at once.
     */
    public void hideCustomView() {
        enableCustomViewFlag = false;
        netLoadingView.setVisibility(GONE);
        netFailedView.setVisibility(GONE);
    }

    /**
     * Shows only the loading overlay and leaves the failure overlay as it is.
     */
    public void showCustomView() {
        enableCustomViewFlag = true;
        netLoadingView.setVisibility(VISIBLE);
    }

    /**
     * The failure back button follows the overlay unless neverShowBack is set.
     */
    public void setNetFailedViewVisibility(int visibility) {
        netFailedView.setVisibility(visibility);
        if (!neverShowBack) {
            backfailView.setVisibility(visibility);
        }
    }

    public void setCustomViewFlag(boolean flag) {
        enableCustomViewFlag = flag;
    }

    /**
     * Applies the colour to both the inner web view and this frame.
     */
    public void setHyBackgroundColor(int color) {
        hyWebView.setBackgoundColor(color);
        setBackgroundColor(color);
    }

    /**
     * Private listener registered in init. It toggles the loading and failure overlays and reports
     * the end of loading to loadingListener.
     */
    private class DefaultWebViewStateListener implements WebViewStateListener {
        /**
         * Only ever set to true, by onReceivedError, so after the first error every later stop
         * with isRequestHideLoading set also ends loading.
         */
        private boolean isOnReceivedError = false;

        @Override
        public void onPageStarted(View webView, String url) {
            // Emptied so each new load starts with no recorded failure; both the history check and
            // retry compare against this value.
            currFailingUrl = "";
            if (enableLoadingViewFlag) {
                netLoadingView.setVisibility(View.VISIBLE);
                backloadingView.setVisibility(View.VISIBLE);
            }
            // Runs after the show step, so neverShowBack overrides it and both back buttons stay
            // hidden.
            if (neverShowBack) {
                backfailView.setVisibility(View.GONE);
                backloadingView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageStopped(View webView, String url) {
            // The first non-empty URL to finish becomes originUrl and is kept for the life of the
            // view.
            if (TextUtils.isEmpty(originUrl)) {
                originUrl = url;
            }
            // When the page that just finished is both the first page and the last failing URL,
            // compared case-insensitively, the inner view's history is cleared.
            if (!TextUtils.isEmpty(url) && url.equalsIgnoreCase(originUrl) && url.equalsIgnoreCase(currFailingUrl)) {
                hyWebView.clearHistory();
            }
            // Loading is ended only while the overlay is visible, and with isRequestHideLoading
            // set it also waits for a previous error.
            if (netLoadingView.getVisibility() == View.VISIBLE) {
                if (isRequestHideLoading) {
                    if (isOnReceivedError) {
                        hideLoading();
                    }
                } else {
                    hideLoading();
                }
            }
            // With custom views disabled, the listener is told at once, without the 200 ms delay
            // that hideLoading uses.
            if (!enableCustomViewFlag && loadingListener != null) {
                loadingListener.onEnd();
            }
        }

        @Override
        public void onReceivedTitle(View webView, String url) {
        }

        @Override
        public void onReceivedError(View webView, int errorCode, String description, String url) {
            // Records the failing URL for onPageStopped and the retry button. The failure overlay
            // appears only while custom views are enabled.
            currFailingUrl = url;
            isOnReceivedError = true;
            if (enableCustomViewFlag) {
                netFailedView.setVisibility(View.VISIBLE);
                if (!neverShowBack) {
                    backfailView.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onJsPrompt(View webView, String message) {
        }

        /**
         * Changes no view itself. It posts loadingListener.onEnd 200 ms later on the handler, and
         * the field is read when the runnable runs, so a listener swapped in during the delay is
         * the one called.
         */
        private void hideLoading() {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogTool.i("TEST", "hideLoading");
                    if (loadingListener != null) {
                        loadingListener.onEnd();
                    }
                }
            }, 200);
        }

    }

    /**
     * Reads the asset line by line and rejoins the lines with newlines, so a non-empty result ends
     * in a newline and CR LF endings become LF. Any exception is printed, and whatever was read so
     * far is returned.
     */
    private String getFromAssets(Context context, String fileName) {
        StringBuilder sb = new StringBuilder();
        BufferedReader bufReader = null;
        try {
            InputStreamReader inputReader = new InputStreamReader(context.getResources()
                    .getAssets().open(fileName));
            bufReader = new BufferedReader(inputReader);
            String line = null;
            while ((line = bufReader.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bufReader != null) {
                try {
                    bufReader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }

    /**
     * 加载Url
     */
    public void loadUrl(String url) {
        if (isDestroy || hyWebView == null) {
            return;
        }
        // Any URL starting with the javascript prefix runs without changing the stored url, the
        // crash-report URL or the cookies.
        if (!url.startsWith("javascript")) {
            this.url = url;
            // The URL recorded here is the one that onDestory removes again.
            CrashAppend.instance().setUrl(url);
            HyWebSynCookieUtil.synCookie();
        }
        hyWebView.loadUrl(url);
    }

    public HyIWebView getHyWebView() {
        return hyPRView;
    }

    /**
     * 加载Url post to server
     */
    public void postUrl(String url, byte[] postData) {
        if (isDestroy || hyWebView == null) {
            return;
        }
        // Uses the same rule as loadUrl: javascript-prefixed URLs leave the stored url, the
        // crash-report URL and the cookies alone.
        if (!url.startsWith("javascript")) {
            this.url = url;
            CrashAppend.instance().setUrl(url);
            HyWebSynCookieUtil.synCookie();
        }
        hyWebView.postUrl(url, postData);
    }

    /**
     * After each change, the same Intercepter is set on the inner web view again.
     */
    public void addFilter(IFilter filter) {
        intercepter.addFilter(filter);
        hyWebView.setIntercepter(intercepter);
    }

    /**
     * 删除一个拦截器
     */
    public void removeFilter(IFilter filter) {
        intercepter.removeFilter(filter);
        hyWebView.setIntercepter(intercepter);
    }

    /**
     * 加载数据
     */
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        if (isDestroy) {
            return;
        }

        hyWebView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    public void setDebugable(boolean flag) {
        hyWebView.setDebugable(flag);
    }

    public void reload() {
        if (isDestroy) {
            return;
        }
        hyWebView.reload();
    }

    public boolean canGoBack() {
        if (isDestroy) {
            return false;
        }
        return hyWebView.canGoBack();
    }

    public void goBack() {
        if (isDestroy) {
            return;
        }
        hyWebView.goBack();
    }

    public boolean canGoForward() {
        if (isDestroy) {
            return false;
        }
        return hyWebView.canGoForward();
    }

    public void goForward() {
        if (isDestroy) {
            return;
        }
        hyWebView.goForward();
    }

    /**
     * Overridden so that the layer type goes only to the inner web view; this frame's own layer
     * type is not changed.
     */
    @Override
    public void setLayerType(int layerType, Paint paint) {
        hyWebView.setLayerType(layerType, paint);
    }

    public void setCacheMode(int cacheMode) {
        hyWebView.setCacheMode(cacheMode);
    }

    /**
     * Guarded by isDestroy so only the first call acts. It removes the crash-report URL and the
     * project registration, detaches all child views, then destroys the inner web view.
     */
    public void onDestory() {
        if (isDestroy) {
            return;
        }
        isDestroy = true;
        CrashAppend.instance().removeUrl(url);
        if (project != null) {
            project.removeHyPRWebView(this);
        }
        this.removeAllViews();
        hyWebView.onDestory();
    }

    public boolean onNewIntent(Intent intent) {
        return hyWebView.onNewIntent(intent);
    }

    public void clearViewState() {
        hyWebView.clearViewStatus();
    }

    public void addWebViewStateListener(WebViewStateListener webViewStateListener) {
        hyWebView.addWebViewStateListener(webViewStateListener);
    }

    public void removeWebViewStateListener(WebViewStateListener l) {
        hyWebView.removeWebViewStateListener(l);
    }

    public void appendUserAgent(String extraUserAgent) {
        hyWebView.appendUserAgent(extraUserAgent);
    }

    public String getUrl() {
        return hyWebView.getUrl();
    }

    public String getOriginalUrl() {
        return hyWebView.getOriginalUrl();
    }

    /**
     * requestTo and both sendTo overloads forward to the project's bridge and are skipped until
     * setProject has set it.
     */
    public void requestTo(String action, final HyPRWebView webView, INativeResponse nativeResponse,
                          JSONObject params) {
        if (bridge != null) {
            bridge.requestTo(action, webView, nativeResponse, params);
        }
    }

    public void sendTo(HyPRWebView webView, String action, JSONObject params) {
        if (bridge != null) {
            bridge.sendTo(webView, action, params);
        }

    }

    public void sendTo(HyPRWebView webView, String action, JSONObject params, String sourceObject) {
        if (bridge != null) {
            bridge.sendTo(webView, action, params, sourceObject);
        }

    }

    /**
     * Acts only for the retry button and only while the network is connected; otherwise the tap
     * does nothing.
     */
    @Override
    public void onClick(View view) {
        if (view == retryBtn && NetworkUtil.isConnected(view.getContext())) {
            netLoadingView.setVisibility(View.VISIBLE);
            netFailedView.setVisibility(View.GONE);
            // If a first page has finished and the failure was on another URL, a plain reload is
            // used; if the failing URL is the first page, or no page has finished yet, the current
            // URL is loaded again. For example, originUrl a and currFailingUrl b give a reload.
            if (!TextUtils.isEmpty(originUrl) && !originUrl.equalsIgnoreCase(currFailingUrl)) {
                hyWebView.reload();
            } else {
                hyWebView.loadUrl(hyWebView.getUrl());
            }
        }
    }

    public void setPullRefreshEnable(boolean flag) {
    }

    /**
     * Calls the inner web view's reload directly rather than this class's reload.
     */
    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        hyWebView.reload();
    }
}
