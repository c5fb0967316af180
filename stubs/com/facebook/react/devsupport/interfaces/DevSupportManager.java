// Stands in for React Native (com.facebook.react): only what the app calls.
package com.facebook.react.devsupport.interfaces;

/** The developer menu and reload of an instance. */
public interface DevSupportManager {
    void setDevSupportEnabled(boolean isDevSupportEnabled);
    boolean getDevSupportEnabled();
    void showDevOptionsDialog();
    void handleReloadJS();
}
