/*
 * Callbacks through which CameraPreview reaches its hosting screen.
 */
package com.preference.driver.ui.camera;

import android.app.Activity;

public interface CameraStatusListener {
    Activity getActivity();
    int getOrientation();
    void onCameraStopped(byte[] bytes);
}
