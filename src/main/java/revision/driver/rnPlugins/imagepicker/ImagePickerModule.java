/*
 * Bridges two image flows to React Native. pickImage opens a gallery chooser; when the result
 * comes back, the listener turns the chosen URI into a file, compresses it off the main thread and
 * passes it with the stored promise to ImageUploader, and its failures resolve with a numeric code
 * instead of rejecting. uploadImage starts either a gallery chooser or CameraActivity, and the
 * same listener sends those results through upload, getPhoto and uploadPhoto, which posts the file
 * through HttpClient2 and settles mUploadPromise. The two flows keep separate pending promises and
 * separate request codes, so each result reaches its own path.
 */
package revision.driver.rnPlugins.imagepicker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.preference.driver.data.response.BaseResult;
import com.preference.driver.data.response.ImageUploadResult;
import com.preference.driver.listener.ToastUtil2;
import com.preference.driver.http.HttpClient2;
import com.preference.driver.tools.QLog;
import com.preference.driver.ui.camera.CameraActivity;
import com.preference.driver.ui.camera.CameraUtil;

import id.zelory.compressor.Compressor;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;

import revision.driver.common.utils.LocalLogger;
import revision.driver.common.utils.FileUtils;
import revision.driver.common.utils.ImageUploader;
import revision.driver.common.utils.MapUtils;
import com.preference.driver.ui.dialog.LoadingView;

public class ImagePickerModule extends ReactContextBaseJavaModule {

    /**
     * Request code for pickImage; it must differ from camera and photo, since onActivityResult
     * tests all three to choose the flow.
     */
    private static final int IMAGE_PICKER_REQUEST = 467081;
    private static final String E_ACTIVITY_DOES_NOT_EXIST = "E_ACTIVITY_DOES_NOT_EXIST";
    private static final String E_PICKER_CANCELLED = "E_PICKER_CANCELLED";
    private static final String E_FAILED_TO_SHOW_PICKER = "E_FAILED_TO_SHOW_PICKER";
    private static final String E_NO_IMAGE_DATA_FOUND = "E_NO_IMAGE_DATA_FOUND";

    /**
     * Promise of the last pickImage call, settled from onActivityResult; a second call before the
     * result arrives replaces it.
     */
    private Promise mPickerPromise;

    public ImagePickerModule(ReactApplicationContext reactContext) {
        super(reactContext);

        // Add the listener for `onActivityResult`
        reactContext.addActivityEventListener(mActivityEventListener);
    }

    @Override
    public String getName() {
        return "ImagePickerModule";
    }

    @ReactMethod
    public void pickImage(final Promise promise) {
        Activity currentActivity = getCurrentActivity();
        // Result map for early exits: code 2 marks that no picker could be shown, and the call
        // still resolves rather than rejects.
        HashMap<String, Object> hmap = new HashMap<>();
        hmap.put("code", 2);
        if (currentActivity == null) {
            promise.resolve(hmap);
            return;
        }
        // Store the promise to resolve/reject when picker returns data
        mPickerPromise = promise;
        try {
            final Intent galleryIntent = new Intent(Intent.ACTION_PICK);
            galleryIntent.setType("image/*");
            final Intent chooserIntent = Intent.createChooser(galleryIntent, "Pick an image");
            currentActivity.startActivityForResult(chooserIntent, IMAGE_PICKER_REQUEST);
        } catch (Exception e) {
            // If launching fails, resolve with code 2 and clear the field, so the null check in
            // the listener ignores any later result for this request code.
            mPickerPromise.resolve(hmap);
            mPickerPromise = null;
        }

    }

    /**
     * Registered in the constructor; field initialisers run before the constructor body, so this
     * is already set when addActivityEventListener is called.
     */
    private final ActivityEventListener mActivityEventListener = new BaseActivityEventListener() {

        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            if (requestCode == IMAGE_PICKER_REQUEST) {
                if (mPickerPromise != null) {
                    // Cancel rejects with E_PICKER_CANCELLED; the image is only processed on
                    // RESULT_OK.
                    if (resultCode == Activity.RESULT_CANCELED) {
                        mPickerPromise.reject(E_PICKER_CANCELLED, "Image picker was cancelled");
                    } else if (resultCode == Activity.RESULT_OK) {
                        Uri uri = data.getData();
                        HashMap<String, Object> hmap = new HashMap<>();
                        // No URI in the result resolves with code 1, distinct from the code 2 used
                        // for read and compression failures.
                        if (uri == null) {
                            hmap.put("code", 1);
                            mPickerPromise.resolve(MapUtils.convertObjectToMap(hmap));
                            return;
                        }

                        try {
                            // Turns the URI into a File for Compressor; if this throws, the catch
                            // below shows a toast, logs and resolves with code 2.
                            File file = FileUtils.from(activity, uri);
                            //压缩
                            final Dialog d = LoadingView.createLoadingDialog(activity, "正在压缩中");
                            new Compressor(activity)
                                    .compressToFileAsFlowable(file)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<File>() {
                                        @Override
                                        public void accept(File file) throws Exception {
                                            LoadingView.closeDialog(d);
                                            // The compressed file and the pending pickImage
                                            // promise are passed to ImageUploader.uploadImage;
                                            // this class does not settle that promise on the
                                            // success path.
                                            ImageUploader.uploadImage(activity, file, mPickerPromise);
                                            Toast.makeText(activity, "压缩后大小为:" + FileUtils.getReadableFileSize(file.length()), Toast.LENGTH_SHORT).show();
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) throws Exception {
                                            LoadingView.closeDialog(d);
                                            // A compression error resolves with code 2, the same
                                            // as a read failure.
                                            hmap.put("code", 2);
                                            mPickerPromise.resolve(MapUtils.convertObjectToMap(hmap));
                                        }
                                    });
                        } catch (Exception e) {
                            Toast.makeText(activity, "读取图片失败", Toast.LENGTH_LONG).show();
                            LocalLogger.log(LocalLogger.LogType.ERROR, "获取本地图片失败", e);
                            hmap.put("code", 2);
                            mPickerPromise.resolve(MapUtils.convertObjectToMap(hmap));
                        }
                    }
                }
            }
            // A separate if, not an else: uploadImage results carry their own request codes and go
            // through upload.
            if (requestCode == camera || requestCode == photo) {
                upload(requestCode, resultCode, data);
            }
        }
    };

    /**
     * Value put into the camera intent as INTENT_PARAM_WHICH_CAMERA; 0 here, and subclasses can
     * override it per request code.
     */
    protected int getWhichCamera(int requestCode) {
        return 0;
    }

    /**
     * @param source  选择方式 相机 相册
     * @param promise 上传结果回调
     */
    @ReactMethod
    public void uploadImage(String source, Promise promise) {
        // An empty or null source returns at once, before the promise is stored.
        if (TextUtils.isEmpty(source)) {
            return;
        }
        Activity currentActivity = getCurrentActivity();
        if (currentActivity == null) {
            promise.reject(E_ACTIVITY_DOES_NOT_EXIST, "Activity doesn't exist");
            return;
        }
        // Stored before launching so the result handler can settle it; a source other than photo
        // or camera stores it but starts nothing.
        mUploadPromise = promise;
        if (source.equals("photo")) {
            Intent intent = new Intent();
            // Before KitKat the chooser wraps ACTION_GET_CONTENT, from KitKat on ACTION_PICK;
            // either way getPhoto reads the returned URI.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                intent.setAction(Intent.ACTION_GET_CONTENT);
            } else {
                intent.setAction(Intent.ACTION_PICK);
            }
            intent.setType("image/*");
            Intent wrapperIntent = Intent.createChooser(intent, "请选择本地图片");
            currentActivity.startActivityForResult(wrapperIntent, photo);
        }
        if (source.equals("camera")) {
            Intent intent = new Intent(currentActivity, CameraActivity.class);
            // With the default getWhichCamera this extra is 0.
            intent.putExtra(INTENT_PARAM_WHICH_CAMERA, getWhichCamera(camera));
            currentActivity.startActivityForResult(intent, camera);
        }


    }

    private Promise mUploadPromise;

    private void upload(int requestCode, int resultCode, Intent data) {
        QLog.log(QLog.LogTag.info, "*************upload*********");
        // On cancel or with no data it rejects mUploadPromise and returns.
        if (resultCode != Activity.RESULT_OK || data == null) {
            if (mUploadPromise != null) {
                mUploadPromise.reject(E_PICKER_CANCELLED, "Image picker was cancelled");
            }
            return;
        }
        File file = getPhoto(data);
        // getPhoto returns null when no path can be found, and a File whose path does not exist
        // counts as a failure too.
        if (file != null && file.exists()) {
            uploadPhoto(file, requestCode);
        } else {
            ToastUtil2.show(getCurrentActivity(), "获取照片失败");
            if (mUploadPromise != null) {
                mUploadPromise.reject(E_NO_IMAGE_DATA_FOUND, "No image data found");
            }
        }
    }

    /**
     * Request codes for the uploadImage flow, matched in onActivityResult.
     */
    private static final int camera = 10012;
    private static final int photo = 10013;

    /**
     * 上传照片
     */
    protected void uploadPhoto(final File photo, int requestCode) {
        QLog.log(QLog.LogTag.info, "*************uploadPhoto*********");
        // Posts the file through HttpClient2; the callbacks settle mUploadPromise as it stands
        // when the response arrives.
        HttpClient2.getInstance().post2Imgup(getCurrentActivity(), photo, true, new HttpClient2.HttpCallback<ImageUploadResult>() {

            @Override
            public void onHttpStart() {

            }

            @Override
            public void onHttpFail(BaseResult result) {
                ToastUtil2.show(getCurrentActivity(), "上传照片失败");
                try {
                    // Failure rejects with the code "Upload Image"; any exception while rejecting
                    // is caught and dropped.
                    mUploadPromise.reject("Upload Image", "Upload Image was failed");
                } catch (Exception e) {

                }
            }

            @Override
            public void onHttpResult(ImageUploadResult result) {
                QLog.log(QLog.LogTag.info, "*************onHttpResult*********");
                try {
                    // Success resolves with the upload result converted to a map, then deletes the
                    // local file; on failure the file is kept.
                    mUploadPromise.resolve(MapUtils.convertObjectToMap(result));
                    photo.delete();
                } catch (Exception e) {

                }
            }
        });
    }

    protected File getPhoto(Intent data) {
        // A path in the "jpg" extra takes precedence; the result URI is used only when that extra
        // is empty.
        String picPath = data.getStringExtra("jpg");
        if (TextUtils.isEmpty(picPath)) {
            Uri uri = data.getData();
            if (uri != null) {
                // Worked case: a gallery result with a content URI and no extra resolves the URI
                // to a file path, then compressImageAndSave writes a compressed copy whose path
                // becomes picPath; an empty path at either step returns null.
                String realPath = CameraUtil.getRealPathFromUri(getCurrentActivity(), uri);
                if (TextUtils.isEmpty(realPath)) {
                    return null;
                }
                picPath = CameraUtil.compressImageAndSave(getCurrentActivity(), realPath);
                if (TextUtils.isEmpty(picPath)) {
                    return null;
                }
            }
        }
        File file = null;
        // With neither an extra nor a URI, picPath stays empty and null is returned.
        if (!TextUtils.isEmpty(picPath)) {
            file = new File(picPath);
        }
        return file;
    }

    private static final String INTENT_PARAM_WHICH_CAMERA = "INTENT_PARAM_WHICH_CAMERA";
}
