package ctrip.business.pic.album.core;

import ctrip.business.pic.album.model.TakePhotoResultInfo;

/** Result of the camera; info is null when no photo was taken. */
public abstract class CameraFilterCallback {
    public void onResult(TakePhotoResultInfo info) {
        ctrip.foundation.util.LogUtil.d("CameraFilterCallback", "photo taken: " + (info == null ? null : info.getCameraImagePath()));
    }
}
