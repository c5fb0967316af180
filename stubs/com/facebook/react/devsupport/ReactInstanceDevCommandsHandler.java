// Stands in for React Native (com.facebook.react): only what the app calls.
package com.facebook.react.devsupport;

/** What the developer menu asks of the instance. */
public interface ReactInstanceDevCommandsHandler {
    void onReloadWithJSDebugger(com.facebook.react.bridge.JavaJSExecutor.Factory proxyExecutorFactory);
    void onJSBundleLoadedFromServer();
    void toggleElementInspector();
}
