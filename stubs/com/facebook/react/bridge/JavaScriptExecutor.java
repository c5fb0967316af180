// Stands in for React Native (com.facebook.react): only what the app calls.
package com.facebook.react.bridge;

/** Runs the JS of an instance; the stand-in has no JS engine, so no executor ever runs script. */
public interface JavaScriptExecutor {
    interface Factory {
        JavaScriptExecutor create() throws Exception;
    }

    void close();
}
