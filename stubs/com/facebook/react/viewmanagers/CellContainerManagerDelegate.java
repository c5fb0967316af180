// Stands in for React Native (com.facebook.react): only what the app calls.
package com.facebook.react.viewmanagers;

import android.view.View;

import com.facebook.react.uimanager.ViewManagerDelegate;

/** Hands the CellContainer props set from JS to the manager's interface methods. */
public class CellContainerManagerDelegate<T extends View, U extends CellContainerManagerInterface<T>> implements ViewManagerDelegate<T> {
    private final U mViewManager;

    public CellContainerManagerDelegate(U viewManager) { mViewManager = viewManager; }

    @Override
    public void setProperty(T view, String propName, Object value) {
        if ("index".equals(propName)) mViewManager.setIndex(view, value == null ? 0 : ((Number) value).intValue());
    }
}
