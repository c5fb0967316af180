/*
 * Both menu calls pass unchanged to WebViewPlugin.forward, which gives the handler name and data
 * to the page's host and answers JS.
 */
package com.lantalio.atom.browser.plugin.menu;

import com.lantalio.atom.browser.plugin.webview.WebViewPlugin;
import com.lantalio.hy.plugin.HyPlugin;
import com.lantalio.hy.plugin.JSResponse;
import com.lantalio.hy.plugin.PluginAnnotation;

/** JS "showOptionMenu" / "hideOptionMenu": show or hide the title bar's option menu. */
public class MenuPlugin implements HyPlugin {
    @Override
    @PluginAnnotation(name = "showOptionMenu|hideOptionMenu")
    public void receiveJsMsg(JSResponse jsResponse, String handlerName) {
        // The handler name tells the host which of the two calls was made.
        WebViewPlugin.forward(jsResponse, handlerName);
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDestory() {
    }
}
