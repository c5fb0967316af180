/*
 * Single-method hook that takes camera parameters and returns the adjusted parameters.
 */
package app.camera;

import android.hardware.Camera;

public interface CameraParametersFilter {
    Camera.Parameters adjustParameters(Camera.Parameters parameters);
}
