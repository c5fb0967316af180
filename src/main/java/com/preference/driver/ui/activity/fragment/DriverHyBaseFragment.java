/*
 * Hosts a hybrid web view for the mob_car_driver project. Once the activity exists, it binds the
 * view to this fragment as its context and hides the loading view when loading ends. URLs in two
 * external schemes are handed to the system instead of being loaded. Messages from the page arrive
 * through receive, which can close the screen, open another hybrid page or hide the loading view.
 * Activity results go to every listener the page registered, and the web view is released in
 * onDestroy.
 */
package com.preference.driver.ui.activity.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.lantalio.hy.ProjectManager;
import com.lantalio.hy.context.HyIBaseContext;
import com.lantalio.hy.context.HyStatusListener;
import com.lantalio.hy.filter.IFilter;
import com.lantalio.hy.hywebview.HyPRWebView;
import com.lantalio.hy.hywebview.ILoadingListener;
import com.lantalio.hy.util.QunarWebResourceResponse;
import com.preference.driver.R;
import com.preference.driver.git.inject.ViewInject;
import com.preference.driver.hy.HyLauncher;
import com.preference.driver.tools.FlipHelper;

import java.util.ArrayList;
import java.util.List;

public class DriverHyBaseFragment extends BaseFragment implements HyIBaseContext {

    /**
     * HybridEngine控件
     */
    @ViewInject(R.id.web_hy)
    protected HyPRWebView webView;
    /**
     * HybridEngine控件状态监听
     */
    private List<HyStatusListener> statusListeners = new ArrayList<HyStatusListener>();

    /**
     * 创建fragment工具方法
     * @return
     */
    public static DriverHyBaseFragment newInstance() {
        DriverHyBaseFragment fragment = new DriverHyBaseFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.driver_hy_base_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 设置hybridEngine控件
        setupWebView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Listeners receive the result in registration order, after the fragment's own handling.
        super.onActivityResult(requestCode, resultCode, data);
        // hybridengine状态回调
        for (HyStatusListener listener : statusListeners) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Runs from onActivityCreated, after the layout has been inflated, so webView is used here as
     * already set.
     */
    private void setupWebView() {
        // 设置上下文
        webView.setIBaseContext(this);
        // 设置具体工程
        webView.setProject(ProjectManager.getInstance().getProject("mob_car_driver"));

        ILoadingListener loadingListener = new WebLoadingListener();
        webView.setLoadingListener(loadingListener);

        webView.addFilter(new IFilter() {
            @Override
            public boolean shouldOverrideUrlLoading(View webView, String url) {
                // Returning true tells the web view the URL was consumed. This is set even when
                // starting the activity throws, for example when no app handles the scheme, so
                // such URLs are never loaded in the page. Every other URL returns false and loads
                // normally.
                boolean ishandled = false;
                if (url.startsWith("qunardriver") || url.startsWith("weixin://")) {
                    try {
                        // 交给外部处理
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ishandled = true;
                }
                return ishandled;
            }

            @Override
            public QunarWebResourceResponse shouldInterceptRequest(View webView, String url, String packageName) {
                // Null intercepts nothing, so the web view fetches every resource itself.
                return null;
            }
        });

        FlipHelper flipHelper = new FlipHelper(getActivity());
        flipHelper.onCreate(myBundle);
        flipHelper.setCanFlip(true);

    }

    @Override
    public void receive(String name, Object params) {
        // Dispatches on the message name, which must be non-null or equals throws. Names not
        // listed here are ignored.
        if (name.equals("webview.back")) {// 后退，关闭页面
            getActivity().finish();
        } else if (name.equals("webview.open")) {// 打开一个新页面
            // Missing or non-JSONObject params open nothing. Missing keys reach qOpenHyWebView as
            // null.
            if (null != params && params instanceof JSONObject) {
                JSONObject paramsJson = (JSONObject) params;
                String url = paramsJson.getString("url");
                String type = paramsJson.getString("type");
                String loadview = paramsJson.getString("loadview");
                HyLauncher.qOpenHyWebView(getActivity(), url, type, loadview);
            }
        } else if (name.equals("webview.hideLoadView")) {
            webView.hideCustomView();
        }
    }

    @Override
    public void registerActivityStatusListener(HyStatusListener listener) {
        // Duplicates are dropped, so a listener never gets the same activity result twice.
        if (!statusListeners.contains(listener)) {
            statusListeners.add(listener);
        }
    }

    @Override
    public void unregisterActivityStatusListener(HyStatusListener listener) {
        statusListeners.remove(listener);
    }

    public void switchToMe() {
    }

    class WebLoadingListener implements ILoadingListener {

        @Override
        public void closeLoadingView() {
            webView.hideCustomView();
        }

        @Override
        public void onEnd() {
            webView.hideCustomView();
        }
    }

    @Override
    public void onDestroy() {
        // The null check covers a fragment destroyed before its view was set. The web view is
        // released before the superclass teardown.
        if (webView != null) {
            webView.onDestory();
        }
        super.onDestroy();

    }

}
