// Stands in for React Native (com.facebook.react): only what the app calls.
package com.facebook.react.devsupport;

import com.facebook.react.devsupport.interfaces.DevSupportManager;

/** Release builds: no developer menu and no reload. */
public class DisabledDevSupportManager implements DevSupportManager {
    @Override public void setDevSupportEnabled(boolean isDevSupportEnabled) { }
    @Override public boolean getDevSupportEnabled() { return false; }
    @Override public void showDevOptionsDialog() { }
    @Override public void handleReloadJS() { }
}
