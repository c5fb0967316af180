// Stands in for React Native (com.facebook.react): only what the app calls.
package com.facebook.react.bridge;

/** A JS-side module that native code calls through {@link ReactContext#getJSModule}. */
public interface JavaScriptModule {
}
