// Stands in for React Native (com.facebook.react): only what the app calls.
package com.facebook.react.uimanager;

import android.view.View;

public abstract class SimpleViewManager<T extends View> extends ViewManager<T> {
}
