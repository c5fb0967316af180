/*
 * Both calls pass to WebViewPlugin.forward, which gives the handler name and data to the page's
 * host and answers JS.
 */
package com.lantalio.atom.browser.plugin.webview;

import com.lantalio.hy.plugin.HyPlugin;
import com.lantalio.hy.plugin.JSResponse;
import com.lantalio.hy.plugin.PluginAnnotation;

/** JS "webview.attribute" / "webview.hideLoadView": name the page (for back-to), hide its loading view. */
public class WebViewControlPlugin implements HyPlugin {
    @Override
    @PluginAnnotation(name = "webview.attribute|webview.hideLoadView")
    public void receiveJsMsg(JSResponse jsResponse, String handlerName) {
        // The handler name goes on unchanged, so the host tells the two calls apart by it.
        WebViewPlugin.forward(jsResponse, handlerName);
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDestory() {
    }
}
