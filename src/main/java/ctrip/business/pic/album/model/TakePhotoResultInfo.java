/*
 * Holds the absolute path of the photo file that CameraStartManager confirmed exists. The path
 * cannot change after construction.
 */
package ctrip.business.pic.album.model;

/** A photo taken with the camera. */
public class TakePhotoResultInfo {
    private final String cameraImagePath;

    public TakePhotoResultInfo(String cameraImagePath) {
        this.cameraImagePath = cameraImagePath;
    }

    public String getCameraImagePath() { return cameraImagePath; }
}
