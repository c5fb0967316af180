// Stands in for React Native (com.facebook.react): only what the app calls.
package com.facebook.react.bridge;

public interface JavaJSExecutor {
    interface Factory {
        JavaJSExecutor create() throws Exception;
    }

    void close();
}
