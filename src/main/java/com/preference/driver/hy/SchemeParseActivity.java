package com.preference.driver.hy;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.lantalio.atom.browser.HyActivityManager;
import com.lantalio.atom.browser.HyWebBaseActivity;
import com.lantalio.atom.browser.project.ParseScheme;
import com.preference.driver.ui.activity.MainTabActivity;

/**
 * 用于解析混合scheme。 无任何界面元素。
 */
public class SchemeParseActivity extends Activity {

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
                    backToApp.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    backToApp.putExtra("action", "push");
                    startActivity(backToApp);
                    finish();
                } else {
                    startActivity(new Intent(SchemeParseActivity.this, MainTabActivity.class));
                    finish();
                }
                return;
            }
            Uri intentData = intent.getData();
            if (intentData != null && "hy".equals(intentData.getHost())) {
                ParseScheme scheme = new ParseScheme(SchemeParseActivity.this);
                scheme.parser(intentData);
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
                bundle.putString("params", paramsObj.toString());
                HyActivityManager.getInstance().startActivity(this, bundle);
                finish();
                return;
            }
        }
        finish();
    }
}
