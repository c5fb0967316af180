// Stands in for React Native (com.facebook.react): only what the app calls.
package com.facebook.react.uimanager;

/** Applies pending view updates; with no JS there are none but the ones asked for. */
public class UIImplementation {
    public void dispatchViewUpdates(int batchId) { }
}
