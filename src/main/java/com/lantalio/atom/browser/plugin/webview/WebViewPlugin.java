package com.lantalio.atom.browser.plugin.webview;

import com.lantalio.hy.context.HyIBaseContext;
import com.lantalio.hy.plugin.HyPlugin;
import com.lantalio.hy.plugin.JSResponse;
import com.lantalio.hy.plugin.PluginAnnotation;

/** JS "webview.open" / "webview.back": open a new hybrid page, or go back (to a named page). */
public class WebViewPlugin implements HyPlugin {

    /** Hands the JS call to the page's host (browser view or fragment) and answers JS. */
    public static void forward(JSResponse jsResponse, String handlerName) {
        HyIBaseContext host = jsResponse.getContextParam().hyView == null ? null : jsResponse.getContextParam().hyView.getIBaseContext();
        if (host == null) {
            jsResponse.error(-1, "no page host for " + handlerName, null);
            return;
        }
        host.receive(handlerName, jsResponse.getContextParam().data);
        jsResponse.success(null);
    }

    @Override
    @PluginAnnotation(name = "webview.open|webview.back")
    public void receiveJsMsg(JSResponse jsResponse, String handlerName) {
        forward(jsResponse, handlerName);
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDestory() {
    }
}
