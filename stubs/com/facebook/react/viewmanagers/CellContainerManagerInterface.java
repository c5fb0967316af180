// Stands in for React Native (com.facebook.react): only what the app calls.
package com.facebook.react.viewmanagers;

import android.view.View;

public interface CellContainerManagerInterface<T extends View> {
    void setIndex(T view, int value);
}
