/*
 * Keeps one piece of shared state: pending native requests keyed by random ids. evaluateJavascript
 * fills it, and receiveFromJs drains it when the page answers. Every other page message becomes a
 * ContextParam for the plugin manager. Outgoing messages all pass through post, which serializes
 * them to a JS string literal and loads them on the web view's thread.
 */
package com.lantalio.hy.bridge;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lantalio.hy.hywebview.HyPRWebView;
import com.lantalio.hy.plugin.ContextParam;
import com.lantalio.hy.plugin.INativeResponse;
import com.lantalio.hy.plugin.PluginManager;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The bridge of a project: a page message {handlerName, callbackId, data} goes to the plugin of
 * that handler; a message {responseId, data} answers an earlier requestTo. Native messages to the
 * page are {callbackId, success, code, msg, data} answers and {action, data[, sourceObject][,
 * requestId]} events.
 */
public class Bridge implements IBridge {
    private final PluginManager pluginManager;
    /**
     * An entry stays here until the page sends a message whose responseId matches it.
     */
    private final Map<String, INativeResponse> requests = new ConcurrentHashMap<>();

    public Bridge(PluginManager pluginManager) {
        this.pluginManager = pluginManager;
    }

    @Override
    public void receiveFromJs(String message, HyPRWebView webView) {
        JSONObject msg = JSON.parseObject(message);
        // fastjson gives null for null or empty text, so such messages are ignored.
        if (msg == null) return;
        String responseId = msg.getString("responseId");
        // responseId takes precedence: such a message never reaches a plugin, even if it also has
        // a handlerName.
        if (responseId != null) {
            // Removing the entry means each id completes only once; unknown or repeated ids are
            // ignored.
            INativeResponse waiting = requests.remove(responseId);
            if (waiting != null) waiting.receive(msg.getJSONObject("data"));
            return;
        }
        // A fresh param for each call carries this bridge and view, so the plugin's answer returns
        // through response to the same page.
        ContextParam param = new ContextParam();
        param.bridge = this;
        param.hyView = webView;
        // May be null; response echoes it back unchanged as callbackId.
        param.id = msg.getString("callbackId");
        param.handlerName = msg.getString("handlerName");
        param.data = msg.getJSONObject("data");
        pluginManager.receiveMessge(param);
    }

    @Override
    public void response(String callbackId, boolean success, int code, String msg, JSONObject data, HyPRWebView webView) {
        JSONObject m = new JSONObject();
        m.put("callbackId", callbackId);
        m.put("success", success);
        m.put("code", code);
        m.put("msg", msg);
        m.put("data", data);
        post(webView, m);
    }

    @Override
    public void sendTo(HyPRWebView webView, String action, JSONObject params) {
        sendTo(webView, action, params, null);
    }

    @Override
    public void sendTo(HyPRWebView webView, String action, JSONObject params, String sourceObject) {
        evaluateJavascript(action, webView, params, null, sourceObject);
    }

    @Override
    public void requestTo(String action, HyPRWebView webView, INativeResponse nativeResponse, JSONObject params) {
        evaluateJavascript(action, webView, params, nativeResponse, null);
    }

    @Override
    public void evaluateJavascript(String action, HyPRWebView webView, JSONObject params, INativeResponse nativeResponse, String sourceObject) {
        JSONObject m = new JSONObject();
        m.put("action", action);
        m.put("data", params);
        if (sourceObject != null) m.put("sourceObject", sourceObject);
        // Registered before the message is posted, so an answer cannot arrive ahead of its map
        // entry.
        if (nativeResponse != null) {
            String id = UUID.randomUUID().toString();
            requests.put(id, nativeResponse);
            m.put("requestId", id);
            nativeResponse.start();
        }
        post(webView, m);
    }

    private static void post(final HyPRWebView webView, JSONObject message) {
        // With no view the message is dropped, though a request registered above stays in the map.
        if (webView == null) return;
        // toJSONString on a String yields a quoted, escaped JS literal: {"a":1} becomes
        // "{\"a\":1}", so the page gets text to parse. If WebViewJavascriptBridge is not defined
        // yet, the call is skipped.
        final String js = "javascript:window.WebViewJavascriptBridge&&WebViewJavascriptBridge._handleMessageFromNative(" + JSON.toJSONString(message.toJSONString()) + ");";
        // Posting runs loadUrl on the view's UI thread, so callers may be on any thread.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(js);
            }
        });
    }
}
