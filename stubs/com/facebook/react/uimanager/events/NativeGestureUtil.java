// Stands in for React Native (com.facebook.react): only what the app calls.
package com.facebook.react.uimanager.events;

import android.view.MotionEvent;
import android.view.View;

/** Tells the JS responder that a native view took a gesture; without JS there is no responder. */
public class NativeGestureUtil {
    public static void notifyNativeGestureStarted(View view, MotionEvent event) { }
}
