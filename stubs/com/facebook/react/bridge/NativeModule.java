// Stands in for React Native (com.facebook.react): only what the app calls.
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();
    void initialize();
    boolean canOverrideExistingModule();
    void onCatalystInstanceDestroy();
    void invalidate();
}
