// Stands in for React Native (com.facebook.react): only what the app calls.
package com.facebook.react.modules.core;

public interface DefaultHardwareBackBtnHandler {
    void invokeDefaultOnBackPressed();
}
