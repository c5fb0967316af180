// Stands in for React Native (com.facebook.react): only what the app calls.
package com.facebook.react.bridge;

/** Executes JS through a JavaJSExecutor (the remote debugger); here it only keeps that executor. */
public class ProxyJavaScriptExecutor implements JavaScriptExecutor {
    public static class Factory implements JavaScriptExecutor.Factory {
        private final JavaJSExecutor.Factory mJavaJSExecutorFactory;

        public Factory(JavaJSExecutor.Factory javaJSExecutorFactory) { mJavaJSExecutorFactory = javaJSExecutorFactory; }

        @Override
        public JavaScriptExecutor create() throws Exception { return new ProxyJavaScriptExecutor(mJavaJSExecutorFactory.create()); }
    }

    private final JavaJSExecutor mExecutor;

    public ProxyJavaScriptExecutor(JavaJSExecutor executor) { mExecutor = executor; }

    @Override
    public void close() { mExecutor.close(); }
}
