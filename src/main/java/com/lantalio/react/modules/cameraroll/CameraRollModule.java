/*
 * Gives JavaScript access to the photo library: listing albums, listing photos in one album, and
 * taking a camera photo that is stored in the media store. Each entry point first checks runtime
 * permissions. If they are granted, it starts the work at once; otherwise it asks the current
 * activity for permission and passes a CameraRollCallBack that resumes the same work when the
 * answer arrives. The album query, photo query and save step run as GuardedAsyncTasks on the
 * thread-pool executor and report through the JavaScript callbacks from that background thread.
 * Camera capture goes through startActivityForResult and a one-shot ActivityEventListener that
 * starts SavePhotoTask on success.
 */
package com.lantalio.react.modules.cameraroll;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import androidx.core.content.PermissionChecker;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.GuardedAsyncTask;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.permissions.PermissionRequestCallback;
import com.facebook.react.modules.permissions.QRequestCodeConstant;
import com.lantalio.react.exp.ErrorMessageFactory;
import com.lantalio.react.modules.cameraroll.entity.Options;
import com.lantalio.react.modules.cameraroll.entity.QPhotoData;
import com.lantalio.react.modules.cameraroll.entity.QPhotoGroup;
import com.lantalio.react.utils.ImageUtil;
import com.lantalio.react.utils.UriUtil;
import com.cyvabex.core.log.Timber;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CameraRollModule extends ReactContextBaseJavaModule {
    private static final String MODULE_NAME = "QRCTPhotoManager";

    /**
     * Request code for the camera capture activity; the listener in requestTakePhotoAndSave acts
     * only on results that carry it.
     */
    public static final int GET_PHOTO_GROUPS_REQUEST_CODE = 0x01;

    /**
     * Request types kept in CameraRollCallBack to choose which operation resumes after a
     * permission answer; they are separate from the request codes.
     */
    public static final int CODE_PERMISSION_GET_PHOTO_GROUPS = 2;
    public static final int CODE_PERMISSION_GET_PHOTOS_FROM_GROUP = 3;
    public static final int CODE_PERMISSION_TAKE_PHOTO_SAVE = 4;

    /**
     * Raw permission strings; takePhotoAndSave asks only for those among the three that are not
     * yet granted.
     */
    public static final String PERMISSION_READ_EXTERNAL_STORAGE = "android.permission.READ_EXTERNAL_STORAGE";
    public static final String PERMISSION_WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    public static final String PERMISSION_CAMERA = "android.permission.CAMERA";

    public CameraRollModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }


    @Override
    public String getName() {
        return MODULE_NAME;
    }

    /**
     * Any exception from the permission check, including a failed cast of the current activity to
     * PermissionAwareActivity, is reported as error 20204 through errorCallback.
     */
    @ReactMethod
    public void getPhotoGroups(final Callback successCallback,
                               final Callback errorCallback) {
        try {
            if (PermissionChecker.checkSelfPermission(getCurrentActivity(), PERMISSION_READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                requestGetPhotoGroups(successCallback, errorCallback);
            } else {
                // A fresh request code is stored in the callback, so its
                // onRequestPermissionsResult acts only on the answer to this request.
                int requestCode = QRequestCodeConstant.getRequestCodeAndAdd();
                getPermissionAwareActivity().requestPermissions(new String[]{PERMISSION_READ_EXTERNAL_STORAGE},
                        requestCode, new CameraRollCallBack(successCallback, errorCallback, requestCode, CODE_PERMISSION_GET_PHOTO_GROUPS));
            }
        } catch (Exception ex) {
            errorCallback.invoke(ErrorMessageFactory.create(20204, "获取权限失败"));
        }
    }

    /**
     * Runs the album query off the calling thread; the task reports through the given callbacks,
     * not through a return value.
     */
    private void requestGetPhotoGroups(final Callback successCallback,
                                       final Callback errorCallback) {
        new GetPhotoGroups(getReactApplicationContext(), successCallback, errorCallback)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * The last getPhotosFromGroup arguments are kept in fields. The permission callback keeps its
     * own copy, so a second call before the user answers does not affect it.
     */
    ReadableMap option;
    String groupId;

    /**
     * 根据相册id获取相册内图片集合
     *
     * @param id 相册id
     */
    @ReactMethod
    public void getPhotosFromGroup(String id, ReadableMap option, final Callback successCallback, final Callback errorCallback) {
        // Set before the permission check because requestGetPhotosFromGroup reads these fields
        // rather than taking them as arguments; each call overwrites them.
        this.groupId = id;
        this.option = option;
        try {
            if (PermissionChecker.checkSelfPermission(getCurrentActivity(), PERMISSION_READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                requestGetPhotosFromGroup(successCallback, errorCallback);
            } else {
                int requestCode = QRequestCodeConstant.getRequestCodeAndAdd();
                // The granted path inside the callback builds GetPhotosFromGroup directly from
                // these callback fields instead of going through requestGetPhotosFromGroup.
                CameraRollCallBack callBack = new CameraRollCallBack(successCallback, errorCallback, requestCode, CODE_PERMISSION_GET_PHOTOS_FROM_GROUP);
                callBack.groupId = id;
                callBack.option = option;
                getPermissionAwareActivity().requestPermissions(new String[]{PERMISSION_READ_EXTERNAL_STORAGE},
                        requestCode, callBack);
            }
        } catch (Exception ex) {
            errorCallback.invoke(ErrorMessageFactory.create(20204, "获取权限失败"));
        }
    }

    private void requestGetPhotosFromGroup(final Callback successCallback, final Callback errorCallback) {
        new GetPhotosFromGroup(getReactApplicationContext(), successCallback, errorCallback, groupId, option)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * 相册拍照同时保存
     */
    @ReactMethod
    public void takePhotoAndSave(final Callback successCallback, final Callback errorCallback) {
        try {
            // Collects only the missing permissions. For example, with storage granted but camera
            // not, the request array holds just CAMERA. With nothing missing, the capture starts
            // at once.
            ArrayList<String> requestPermissions = new ArrayList<>();

            if (PermissionChecker.checkSelfPermission(getCurrentActivity(), PERMISSION_READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions.add(PERMISSION_READ_EXTERNAL_STORAGE);
            }

            if (PermissionChecker.checkSelfPermission(getCurrentActivity(), PERMISSION_WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions.add(PERMISSION_WRITE_EXTERNAL_STORAGE);
            }

            if (PermissionChecker.checkSelfPermission(getCurrentActivity(), PERMISSION_CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions.add(PERMISSION_CAMERA);
            }

            if (requestPermissions.size() == 0) {
                requestTakePhotoAndSave(successCallback, errorCallback);
            } else {
                int requestCode = QRequestCodeConstant.getRequestCodeAndAdd();
                getPermissionAwareActivity().requestPermissions(requestPermissions.toArray(new String[]{}),
                        requestCode, new CameraRollCallBack(successCallback, errorCallback, requestCode, CODE_PERMISSION_TAKE_PHOTO_SAVE));
            }
        } catch (Exception ex) {
            errorCallback.invoke(ErrorMessageFactory.create(20204, "获取权限失败"));
        }
    }

    private void requestTakePhotoAndSave(final Callback successCallback, final Callback errorCallback) {
        final ReactContext reactContext = getReactApplicationContext();

        // Makes sure a DCIM/Camera directory exists. If mkdir cannot create it, it falls back to a
        // fixed external-card path with mkdirs. The capture target is the media-store URI inserted
        // below.
        String photosPath = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM).getAbsolutePath();
        File photoDirFile = new File(photosPath, "Camera");
        if (!photoDirFile.exists()) {
            //创建目录
            photoDirFile.mkdir();
            if (!photoDirFile.exists()) {
                String extCacheDirStr = "/mnt/sdcard-ext/DCIM";
                photoDirFile = new File(extCacheDirStr, "Camera");
                photoDirFile.mkdirs();
            }
        }

        final ContentValues image = new ContentValues(1);
        image.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");

        // Inserting a row first yields a content URI that the camera app is told to write into
        // through EXTRA_OUTPUT; the row is deleted again if the capture does not succeed. The
        // listener is registered before startActivityForResult, so it is in place before the
        // result can arrive.
        final Uri photoFileUri = reactContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);

        // 处理拍照页面返回的结果
        reactContext.addActivityEventListener(new ActivityEventListener() {
            @Override
            public void onActivityResult(final Activity activity, final int requestCode, final int resultCode, final Intent intent) {
                // Results with other request codes are ignored and leave the listener registered;
                // it removes itself only after handling its own code.
                if (requestCode == GET_PHOTO_GROUPS_REQUEST_CODE) {
                    if (resultCode == Activity.RESULT_OK) {
                        //获取拍摄的图片
                        new SavePhotoTask(getReactApplicationContext(), successCallback, errorCallback, photoFileUri)
                                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        //删除存储
                        reactContext.getContentResolver().delete(photoFileUri, null, null);
                        errorCallback.invoke(ErrorMessageFactory.create(20204, "拍照失败"));
                    }

                    reactContext.removeActivityEventListener(this);
                }
            }

            @Override
            public void onNewIntent(Intent intent) {
            }
        });


        Intent intentFromGallery = new Intent();
        intentFromGallery.putExtra(MediaStore.EXTRA_OUTPUT, photoFileUri);
        intentFromGallery.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intentFromGallery.addCategory(Intent.CATEGORY_DEFAULT);
        reactContext.startActivityForResult(intentFromGallery, GET_PHOTO_GROUPS_REQUEST_CODE, null);
        // Passing 0 for both animations turns off the window transition when the camera screen
        // opens.
        getCurrentActivity().overridePendingTransition(0, 0);
    }

    /**
     * Loads all albums through ImageUtil. A null or empty list counts as failure with error 10005,
     * so a device with no albums gets the error callback rather than an empty array.
     */
    private class GetPhotoGroups extends GuardedAsyncTask<Void, Void> {

        private ReactContext context;
        private Callback successCallback;
        private Callback errorCallback;

        protected GetPhotoGroups(ReactContext context, Callback successCallback, Callback errorCallback) {
            super(context);
            this.context = context;
            this.successCallback = successCallback;
            this.errorCallback = errorCallback;
        }

        @Override
        protected void doInBackgroundGuarded(Void... params) {
            final List<QPhotoGroup> data = ImageUtil.getQPhotoGroupList(context);
            if (data == null || data.size() == 0) {
                errorCallback.invoke(ErrorMessageFactory.create(10005, "获取相册失败"));
            } else {
                successCallback.invoke(data);
            }
        }
    }

    private class GetPhotosFromGroup extends GuardedAsyncTask<Void, Void> {

        private ReactContext context;
        private String groupId;
        private Callback successCallback;
        private Callback errorCallback;
        private ReadableMap option;

        protected GetPhotosFromGroup(ReactContext context, Callback successCallback, Callback errorCallback, String groupId, ReadableMap option) {
            super(context);
            this.context = context;
            this.groupId = groupId;
            this.option = option;
            this.successCallback = successCallback;
            this.errorCallback = errorCallback;
        }

        @Override
        protected void doInBackgroundGuarded(Void... params) {
            // Options wraps the JavaScript option map; a missing after value becomes 0 and a
            // missing first value becomes -1 before the query.
            Options options = new Options(option);
            WritableMap data = ImageUtil.getImageInQPhotoGroup(context, groupId,
                    options.getAfter() == null ? 0 : Long.valueOf(options.getAfter()),
                    options.getFirst() == null ? -1 : options.getFirst());

            // A null result map is the only failure signal; any non-null map goes to
            // successCallback.
            if (data != null) {
                successCallback.invoke(data);
            } else {
                errorCallback.invoke(ErrorMessageFactory.create(10005, "获取照片失败"));
            }
        }
    }

    private class SavePhotoTask extends GuardedAsyncTask<Void, Void> {

        private Uri photoFileUri;
        private File photoFile;
        private Callback successCallback;
        private Callback errorCallback;

        protected SavePhotoTask(ReactContext context, Callback successCallback, Callback errorCallback, Uri photoFileUri) {
            super(context);
            this.photoFileUri = photoFileUri; //拍摄的图片uri
            this.successCallback = successCallback;
            this.errorCallback = errorCallback;
        }

        @Override
        protected void doInBackgroundGuarded(Void... params) {

            BitmapFactory.Options options = new BitmapFactory.Options();
            // inJustDecodeBounds makes decodeFile fill outWidth and outHeight without allocating
            // the bitmap, so only the size is read.
            options.inJustDecodeBounds = true;
            String photoFileUriStr = UriUtil.getPath(photoFileUri);
            // A URI that UriUtil cannot map to a path ends in error 20204, the same code used for
            // a cancelled capture.
            if (photoFileUriStr == null) {
                errorCallback.invoke(ErrorMessageFactory.create(20204, "拍照失败"));
            } else {
                photoFile = new File(photoFileUriStr);

                Uri photoUri = Uri.fromFile(photoFile);
                BitmapFactory.decodeFile(photoFileUriStr, options);
                int photoHeight = 0;
                int photoWidth = 0;
                // When the image is reported horizontal the bounds are kept, so 4000 wide by 3000
                // high gives photoHeight 3000 and photoWidth 4000. Otherwise they are swapped,
                // giving photoHeight 4000 and photoWidth 3000.
                if (ImageUtil.isImageOrientationHorizontal(photoFile)) {
                    photoHeight = options.outHeight;
                    photoWidth = options.outWidth;
                } else {
                    photoHeight = options.outWidth;
                    photoWidth = options.outHeight;
                }
                Timber.i("uri===" + photoUri.toString());
                // Height is passed before width here.
                QPhotoData photoData = new QPhotoData(photoUri.toString(), photoHeight, photoWidth, true);
                successCallback.invoke(photoData);

            }
        }

    }

    /**
     * The cast throws ClassCastException when the current activity does not implement
     * PermissionAwareActivity. A null activity makes the following requestPermissions call throw.
     * The callers catch both and report error 20204.
     */
    private PermissionAwareActivity getPermissionAwareActivity() {
        return (PermissionAwareActivity) getCurrentActivity();
    }

    /**
     * Permission callback that remembers its request code and request type, plus its own groupId
     * and option for the photos-from-group case. It resumes the matching operation or reports
     * error 20204.
     */
    class CameraRollCallBack extends PermissionRequestCallback {
        String groupId;
        ReadableMap option;

        public CameraRollCallBack(Callback successCallback, Callback errorCallback, int requestCode, int requestType) {
            super(successCallback, errorCallback, requestCode, requestType);
        }

        /**
         * Returns false only when the request code belongs to another request or the type is not
         * one of the three handled here.
         */
        @Override
        public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            boolean isRequestSuccess = false;
            if (getRequestCode() == requestCode) {
                switch (getRequestType()) {
                    case CODE_PERMISSION_GET_PHOTO_GROUPS:
                        // Single-permission requests check only the first result; an empty array,
                        // which Android can deliver when the request is interrupted, counts as
                        // denied.
                        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            requestGetPhotoGroups(getSuccessCallback(), getErrorCallback());
                            isRequestSuccess = true;
                        } else {
                            getErrorCallback().invoke(ErrorMessageFactory.create(20204, "获取权限失败"));
                        }
                        break;

                    case CODE_PERMISSION_GET_PHOTOS_FROM_GROUP:
                        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            new GetPhotosFromGroup(getReactApplicationContext(), getSuccessCallback(), getErrorCallback(), groupId, option)
                                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            isRequestSuccess = true;
                        } else {
                            getErrorCallback().invoke(ErrorMessageFactory.create(20204, "获取权限失败"));
                        }
                        break;
                    case CODE_PERMISSION_TAKE_PHOTO_SAVE:
                        isRequestSuccess = grantResults.length > 0;
                        // Every requested permission must be granted. An empty array counts as
                        // denied.
                        for (int requestResult : grantResults) {
                            if (requestResult != PackageManager.PERMISSION_GRANTED) {
                                isRequestSuccess = false;
                                break;
                            }
                        }
                        if (isRequestSuccess) {
                            // Re-entering requestTakePhotoAndSave goes straight to the directory,
                            // media-store and camera steps without checking permissions again.
                            requestTakePhotoAndSave(getSuccessCallback(), getErrorCallback());
                        } else {
                            getErrorCallback().invoke(ErrorMessageFactory.create(20204, "获取权限失败"));
                        }
                        break;
                    default:
                        // An unknown request type returns false here and skips the assignment
                        // below that marks the request as handled.
                        return isRequestSuccess;
                }
                // 已处理的请求类型，无论是否授权都视为已消费
                isRequestSuccess = true;
            }

            return isRequestSuccess;
        }
    }
}
