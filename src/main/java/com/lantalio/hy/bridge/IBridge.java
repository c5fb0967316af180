package com.lantalio.hy.bridge;

import com.alibaba.fastjson.JSONObject;
import com.lantalio.hy.hywebview.HyPRWebView;
import com.lantalio.hy.plugin.INativeResponse;

/**
 * The JS bridge of a project. JS calls a handler with a message {handlerName, callbackId, data};
 * native answers it (response), sends events to the page (sendTo, evaluateJavascript) or asks the
 * page for data (requestTo). Everything sent to the page goes to
 * WebViewJavascriptBridge._handleMessageFromNative(message).
 */
public interface IBridge {
    /** A message the page sent (JSON text). */
    void receiveFromJs(String message, HyPRWebView webView);

    void response(String callbackId, boolean success, int code, String msg, JSONObject data, HyPRWebView webView);

    void sendTo(HyPRWebView webView, String action, JSONObject params);

    void sendTo(HyPRWebView webView, String action, JSONObject params, String sourceObject);

    void requestTo(String action, HyPRWebView webView, INativeResponse nativeResponse, JSONObject params);

    void evaluateJavascript(String action, HyPRWebView webView, JSONObject params, INativeResponse nativeResponse, String sourceObject);
}
