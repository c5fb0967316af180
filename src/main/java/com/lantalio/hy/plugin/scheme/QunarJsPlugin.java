/*
 * Handles "qunarjs" requests that carry a URL in the "data" field and opens it natively. Tel links
 * go to the dialer, links containing "ditu.google" after their first character open through
 * ACTION_VIEW, and anything else is offered to the web view's interceptor filters in order. When
 * no filter claims it and it does not start with "http", the string is parsed as an intent and
 * started as a browsable activity. Empty data and unclaimed http or https URLs lead to no action,
 * and no branch sends a response back to JS.
 */
package com.lantalio.hy.plugin.scheme;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.lantalio.hy.filter.IFilter;
import com.lantalio.hy.filter.Intercepter;
import com.lantalio.hy.hywebview.HyPRWebView;
import com.lantalio.hy.plugin.HyPlugin;
import com.lantalio.hy.plugin.JSResponse;
import com.lantalio.hy.plugin.PluginAnnotation;
import com.lantalio.hy.util.LogTool;
import com.lantalio.tools.log.QLog;

import java.util.Iterator;

public class QunarJsPlugin implements HyPlugin {

    @PluginAnnotation(name = "qunarjs")
    @Override
    public void receiveJsMsg(JSResponse jsResponse, String handlerName) {
        String data = jsResponse.getContextParam().data.getString("data");
        if (!TextUtils.isEmpty(data)) {
            HyPRWebView hyView = jsResponse.getContextParam().hyView;
            LogTool.i("TEST", "shouldOverrideUrlLoading:"+data);
            Uri uri = Uri.parse(data);
            if ("tel".equalsIgnoreCase(uri.getScheme())) {
                Intent dial = new Intent(Intent.ACTION_DIAL, uri);
                // ACTION_DIAL opens the dialer with the number filled in; it does not place the
                // call.
                hyView.getContext().startActivity(dial);
            } else if (data.indexOf("ditu.google") > 0) {
                // Google map links are opened outside the WebView
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // Because the test is indexOf > 0, a string that begins with "ditu.google" skips
                // this branch and goes to the filters.
                hyView.getContext().startActivity(intent);
            } else {
                // 是否JavaScript或Native处理scheme
                
                boolean handleIt = false;
                Intercepter intercepter = jsResponse.getContextParam().hyView.getHyWebView().getIntercepter();
                
                if (intercepter != null) {
                    for (Iterator<IFilter> iterator = intercepter.getFilters().iterator(); iterator
                            .hasNext();) {
                        IFilter iFilter = iterator.next();
                        
                        // The first filter that returns true claims the URL, and the rest are not
                        // asked.
                        if (iFilter.shouldOverrideUrlLoading(hyView, data)) {
                            handleIt = true;
                            break;
                        }
                    }
                }
                
                if (!handleIt && !data.startsWith("http")) {
                    try {
                        Intent intent = Intent.parseUri(data, 0);
                        // The browsable category and the cleared component and selector limit the
                        // launch to activities that accept browsable intents, and stop the URI
                        // from naming an exact target.
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        hyView.getContext().startActivity(intent);
                    } catch (Exception e) {
                        // Parse errors and missing target activities are only logged.
                        QLog.e(e);
                    }
                }
            }
        }
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestory() {
        
    }

}
