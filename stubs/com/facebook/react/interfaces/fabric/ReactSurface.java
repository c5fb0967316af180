// Stands in for React Native (com.facebook.react): only what the app calls.
package com.facebook.react.interfaces.fabric;

import android.view.View;

/** One RN application shown in a view of a ReactHost. */
public interface ReactSurface {
    View getView();

    void start();

    void stop();
}
