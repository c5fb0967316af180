/*
 * Opens ImagePickerActivity and routes its result back to the caller. Each open call stores the
 * callback and registers this picker in a static map under its id, which goes out as an intent
 * extra. findInstance lets package code look the picker up by that id. onImagePickerSelected and
 * onImagePickerCanceled remove the entry before calling the callback. The picker therefore stays
 * reachable only from an open call until its result arrives.
 */
package ctrip.business.pic.picupload;

import android.app.Activity;
import android.content.Intent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** Starts the picture picker screen (album or camera) and delivers the picked images to the callback. */
public class ImagePicker {
    /**
     * This map is guarded by the ImagePicker.class lock. The static synchronized findInstance
     * takes the same lock as the synchronized blocks.
     */
    private static final Map<String, ImagePicker> instances = new HashMap<>();
    private final Activity activity;
    /**
     * The id is fixed per instance. Opening the same picker again overwrites its own entry and
     * never adds a second one.
     */
    private final String id = "picker_" + System.nanoTime();
    private ImagePickerCallback callback;

    /** A picked image: original, scaled copy, thumbnail, crop size, and the uploaded path. */
    public static class ImageInfo {
        public String originImagePath;
        public String imagePath;
        public String nativePath;
        public String thumbnailPath;
        public String servicePath;
        public int bitMapWidth;
        public int bitMapHeight;
    }

    public ImagePicker(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns null for a null id and for an id that was never registered or was already released.
     */
    static synchronized ImagePicker findInstance(String id) {
        return id == null ? null : instances.get(id);
    }

    public void openImagePicker(int maxCount, int maxFileSize, boolean canEdit, boolean isShowCamera, String cameraMaskImageUrl, ImagePickerCallback callback) {
        // The short form uses a non-white title, no album jump, an empty channel and no crop v2.
        openImagePicker(maxCount, maxFileSize, canEdit, isShowCamera, false, false, "", cameraMaskImageUrl, false, callback);
    }

    public void openImagePicker(int maxCount, int maxFileSize, boolean canEdit, boolean isShowCamera, boolean isWhiteTitle, boolean isJumpAlbum,
                                String channel, String cameraMaskImageUrl, boolean useCropV2, ImagePickerCallback callback) {
        // intent() registers the picker and stores the callback before any extra is added. Every
        // launch is therefore findable by its id.
        Intent intent = intent(callback)
                .putExtra(ImagePickerActivity.PARAM_MAX_SELECT_COUNT, maxCount)
                .putExtra(ImagePickerActivity.PARAM_MAX_IMAGE_FILE_SIZE, maxFileSize)
                .putExtra(ImagePickerActivity.PARAM_CAN_EDIT, canEdit)
                .putExtra(ImagePickerActivity.PARAM_IS_SHOW_CAMERA, isShowCamera)
                .putExtra(ImagePickerActivity.PARAM_IS_WHITE_TITLE, isWhiteTitle)
                .putExtra(ImagePickerActivity.PARAM_IS_JUMP_AlBUM, isJumpAlbum)
                .putExtra(ImagePickerActivity.PARAM_PICKER_CHANNEL, channel)
                .putExtra(ImagePickerActivity.PARAM_CAMERA_MASK_IMAGE_URL, cameraMaskImageUrl)
                .putExtra(ImagePickerActivity.PARAM_PICKER_CROP_V2, useCropV2);
        activity.startActivity(intent);
    }

    /** Camera only: the picker screen goes straight to the camera. */
    public void openCamera(boolean canEdit, ImagePickerCallback callback) {
        // Only the edit flag and the camera-only picker type are set here.
        activity.startActivity(intent(callback).putExtra(ImagePickerActivity.PARAM_CAN_EDIT, canEdit)
                .putExtra(ImagePickerActivity.PARAM_PICKER_TYPE, ImagePickerFragment.TYPE_CAMERA_ONLY));
    }

    private Intent intent(ImagePickerCallback callback) {
        // Each open call replaces the stored callback, so only the latest caller receives the
        // result.
        this.callback = callback;
        synchronized (ImagePicker.class) {
            instances.put(id, this);
        }
        return new Intent(activity, ImagePickerActivity.class).putExtra(ImagePickerActivity.PARAM_PICKER_ID, id);
    }

    String getTempFolderPath() {
        File dir = new File(activity.getCacheDir(), "image_picker");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    void onImagePickerSelected(ArrayList<ImageInfo> infos) {
        // Releasing before the callback runs lets the callback open this picker again. Its new
        // registration is not removed afterwards.
        release();
        // With no callback, the result is dropped, but the registration is still released.
        if (callback != null) callback.onPickSuccess(infos);
    }

    void onImagePickerCanceled() {
        release();
        if (callback != null) callback.onPickCancel();
    }

    private void release() {
        synchronized (ImagePicker.class) {
            instances.remove(id);
        }
    }
}
