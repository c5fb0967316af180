// Stands in for React Native (com.facebook.react): only what the app calls.
package com.facebook.react.uimanager;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import com.facebook.react.bridge.ReactContext;

public class UIManagerHelper {
    /** The ReactContext a view was made in (through any context wrappers), or null. */
    public static ReactContext getReactContext(View view) {
        Context context = view.getContext();
        while (!(context instanceof ReactContext) && context instanceof ContextWrapper && ((ContextWrapper) context).getBaseContext() != context) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof ReactContext ? (ReactContext) context : null;
    }
}
