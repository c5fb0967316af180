/*
 * All three calls pass to WebViewPlugin.forward, which gives the handler name and data to the
 * page's host and answers JS.
 */
package com.lantalio.atom.browser.plugin.webview;

import com.lantalio.hy.plugin.HyPlugin;
import com.lantalio.hy.plugin.JSResponse;
import com.lantalio.hy.plugin.PluginAnnotation;

/** JS "navigation.*": refresh, show or hide the page's title bar. */
public class HeaderPlugin implements HyPlugin {
    @Override
    @PluginAnnotation(name = "navigation.refresh|navigation.display|navigation.displayStatus")
    public void receiveJsMsg(JSResponse jsResponse, String handlerName) {
        // The handler name goes on as is, so the host tells the three calls apart by it.
        WebViewPlugin.forward(jsResponse, handlerName);
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDestory() {
    }
}
