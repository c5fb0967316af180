// Stands in for React Native (com.facebook.react): only what the app calls.
package com.facebook.react.devsupport;

/** Receives the JS errors shown in the red box. */
public interface RedBoxHandler {
    void handleRedbox(String title, Object[] stack, String errorType);
}
