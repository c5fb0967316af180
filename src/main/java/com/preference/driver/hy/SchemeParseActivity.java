/*
 * Invisible trampoline activity for hybrid links. An intent with the extra action "push" brings
 * back the top hybrid page, or opens the main tab when none exists. An intent whose data host is
 * "hy" is parsed into name, url, navigation and type and handed to HyActivityManager as JSON.
 * Anything else just finishes. When the link carries HyCallbackId, the activity stays alive so
 * that onActivityResult can pass the opened page's result to the waiting JS response.
 */
package com.preference.driver.hy;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.lantalio.atom.browser.HyActivityManager;
import com.lantalio.atom.browser.HyWebBaseActivity;
import com.lantalio.atom.browser.project.ParseScheme;
import com.lantalio.hy.ProjectManager;
import com.lantalio.hy.plugin.JSResponse;
import com.preference.driver.ui.activity.MainTabActivity;

/**
 * 用于解析混合scheme。 无任何界面元素。
 */
public class SchemeParseActivity extends Activity {
    /**
     * Query-parameter name that marks a link whose caller expects a result, read in both onCreate
     * and onActivityResult.
     */
    private static final String HY_CALLBACK_ID = "HyCallbackId";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 把scheme的参数转为json, 交给HyActivityManager打开
        Intent intent = getIntent();
        if (intent != null) {
            String action = intent.getStringExtra("action");
            if (!TextUtils.isEmpty(action) && action.equals("push")) {
                // push进入时回到栈顶的混合页面, 没有则打开主页
                final HyWebBaseActivity rootView = HyActivityManager.getInstance().getTopActivity();
                if (rootView != null) {
                    final Class<?> clazz = rootView.getClass();
                    Intent backToApp = new Intent(this, clazz);
                    // CLEAR_TOP removes the activities above the existing instance of that class,
                    // and SINGLE_TOP lets that instance receive the new intent instead of being
                    // recreated.
                    backToApp.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    backToApp.putExtra("action", "push");
                    startActivity(backToApp);
                    finish();
                } else {
                    startActivity(new Intent(SchemeParseActivity.this, MainTabActivity.class));
                    finish();
                }
                // The push path never falls through to scheme parsing, even when the intent also
                // carries data.
                return;
            }
            Uri intentData = intent.getData();
            if (intentData != null && "hy".equals(intentData.getHost())) {
                ParseScheme scheme = new ParseScheme(SchemeParseActivity.this);
                // -1: no hybrid page (a foreign url went to the browser)
                if (scheme.parser(intentData) != 0) {
                    finish();
                    return;
                }
                JSONObject paramsObj = new JSONObject();
                try {
                    paramsObj.put("name", scheme.getWebViewName());
                    paramsObj.put("url", scheme.getUrl());
                    paramsObj.put("navigation", scheme.getNavigation());
                    paramsObj.put("type", scheme.getType());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Bundle bundle = new Bundle();
                // The page description travels as a single JSON string under the "params" key.
                bundle.putString("params", paramsObj.toString());
                HyActivityManager.getInstance().startActivity(this, bundle);
                // sendSchemeForResult: the page's result comes to onActivityResult
                if (intentData.getQueryParameter(HY_CALLBACK_ID) != null) {
                    // finish is skipped here so the activity is still alive when the opened page
                    // returns its result.
                    return;
                }
                finish();
                return;
            }
        }
        finish();
    }

    /** The opened page's result (its "hydata") answers the JS call waiting under HyCallbackId. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The callback id is read again from the launching URI, which only reaches this point
        // after onCreate took the "hy" path with HyCallbackId present.
        JSResponse response = ProjectManager.getInstance().removeJsResponse(getIntent().getData().getQueryParameter(HY_CALLBACK_ID));
        if (response != null) {
            String hyData = data == null ? null : data.getStringExtra("hydata");
            // Missing data or an empty "hydata" answers with null; otherwise the string is parsed
            // as a JSON object.
            response.success(TextUtils.isEmpty(hyData) ? null : JSON.parseObject(hyData));
        }
        finish();
    }
}
