// Stands in for React Native (com.facebook.react): only what the app calls.
package com.facebook.react.devsupport;

import com.facebook.react.bridge.JavaJSExecutor;

/**
 * Runs JS in a remote debugger over a websocket. The stand-in has no websocket debugger, so a
 * connect attempt reports failure to its callback.
 */
public class WebsocketJavaScriptExecutor implements JavaJSExecutor {
    public interface JSExecutorConnectCallback {
        void onSuccess();
        void onFailure(Throwable cause);
    }

    public void connect(String webSocketServerUrl, JSExecutorConnectCallback callback) {
        callback.onFailure(new UnsupportedOperationException("No remote JS debugger in this build: " + webSocketServerUrl));
    }

    @Override
    public void close() { }
}
