/*
 * Provides a React Native module registered as ImagePicker whose working feature is saving a
 * picture to device storage from either a Base64 string or an http(s) URL. savePhoto picks the
 * source and either decodes the Base64 in place or downloads the URL on a worker thread into a
 * cache file with downloadFileV2. It then decodes a Bitmap and hands it to saveBmpFileToShortcut,
 * which goes through saveBmpFileToDisk. That method requests storage permissions and writes a JPEG
 * with isSaveFileSuccess only when every permission is granted. Outcomes reach the JavaScript
 * callback through CRNPluginManager.gotoCallback, with failures described by buildFailedMap. Most
 * methods and the anonymous callbacks first offer their call to PatchProxy and return its result
 * instead when it reports the call as supported.
 */
package ctrip.business.crn.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.module.annotations.ReactModule;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.android.basebusiness.permission.CTPermissionHelper;
import ctrip.android.http.CtripHTTPClientV2;
import ctrip.android.reactnative.manager.CRNPluginManager;
import ctrip.business.plugin.crn.module.NativeImagePickerBaseModule;
import ctrip.foundation.ProguardKeep;
import ctrip.foundation.util.FileUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.threadUtils.TaskController;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import okhttp3.Request;
import okhttp3.Response;

import system.AsrStateListener;

/**
 * The JavaScript side reaches this module under the name ImagePicker; selectImages and
 * selectAndUploadImages override NativeImagePickerBaseModule here.
 */
@ReactModule(name = "ImagePicker")
public class NativeImagePickerModule extends NativeImagePickerBaseModule {
    /**
     * Static hook passed to the PatchProxy.proxy calls below, including those in the anonymous
     * inner classes, where the unqualified name resolves to this field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public NativeImagePickerModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public void selectImages(ReadableMap params, Callback callback) {}

    @Override
    public void selectAndUploadImages(ReadableMap params, Callback callback) {}

    @ProguardKeep
    public static class UploadImageParams {
        public boolean canEditViaAlbum;
        public boolean canEditViaCamera;
        public int maxImageFileSize;
        public int maxSelectableCount;
        public UploadImageOptions options;
    }

    @ProguardKeep
    public static class UploadImageOptions {
        public String buChanel;

        public boolean directUpload;
        public boolean getExif;
        public boolean isPublic;
        /**
         * This is the only field here with an explicit default; the others start at Java's false,
         * 0 or null.
         */
        public boolean needImageBase64 = false;
    }

    /**
     * Shorthand that fixes the status at -1 and delegates to the three-argument overload.
     */
    public WritableNativeMap buildFailedMap(String function, String errorDesc) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[] {function, errorDesc}, this,
                changeQuickRedirect, false, 9594, new Class[] {String.class, String.class});
        if (proxy.isSupported) {
            return (WritableNativeMap) proxy.result;
        }
        return buildFailedMap(-1, function, errorDesc);
    }

    @Override
    public void savePhoto(final ReadableMap params, final Callback callback) {
        if (PatchProxy.proxy(new Object[]{params, callback}, this, changeQuickRedirect,
                false, 9592, new Class[]{ReadableMap.class, Callback.class}).isSupported) {
            return;
        }

        // A missing key falls back to an empty string, which routes the call to the URL branch
        // below.
        String photoBase64String = params.hasKey("photoBase64String") ? params.getString("photoBase64String") : "";
        final Activity activity = getCurrentActivity();
        // Without imageName the saved name starts from image.jpg, and isSaveFileSuccess later
        // appends a timestamp and another .jpg.
        final String fileName = params.hasKey("imageName") ? params.getString("imageName") : "image.jpg";

        //入参有base64编码
        if (!StringUtil.emptyOrNull(photoBase64String)) {
            byte[] bytes;
            try {
                // Malformed input makes Base64.decode throw IllegalArgumentException, which is
                // caught below and reported as a -200 parameter error.
                bytes = Base64.decode(photoBase64String, Base64.NO_WRAP);
            } catch (Exception e) {
                CRNPluginManager.gotoCallback(callback, CRNPluginManager.buildSuccessMap("savePhoto"),
                        buildFailedMap("savePhoto", "(-200)参数错误, base64字符串解析失败"));
                return;
            }

            if (bytes != null) {
                // decodeByteArray returns null when the bytes are not a decodable image, which
                // falls through to the second -200 report.
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                if (bitmap != null) {
                    // Returning here keeps the conversion-failure report below for the case where
                    // no Bitmap was produced.
                    saveBmpFileToShortcut(bitmap, fileName, activity, "savePhoto", callback);
                    return;
                }
            }
            CRNPluginManager.gotoCallback(callback, CRNPluginManager.buildSuccessMap("savePhoto"),
                    buildFailedMap("savePhoto", "(-200)参数错误, base64字符串转换成图片失败"));
        } else {

            final String photoUrl = params.hasKey("photoUrl") ? params.getString("photoUrl") : "";
            // The URL branch needs the Activity for its cache directory, so a missing Activity
            // fails with -203 before any download; the Base64 branch has no such check and passes
            // the Activity along as it is.
            if (activity == null) {
                CRNPluginManager.gotoCallback(callback, buildFailedMap("savePhoto", ""), buildFailedMap("savePhoto", "(-203)保存到相册失败"));
                return;
            }
            // System.nanoTime keeps concurrent calls from sharing a temp file, giving names such
            // as cache/tmp123456789.jpg.
            final String tmpFilePath = activity.getCacheDir().getAbsolutePath() + File.separator + "tmp" + System.nanoTime() + ".jpg";

            // Network I/O runs on a worker thread, and each result is posted back to the UI thread
            // for decoding and the callback.
            TaskController.get().executeRunnableOnThread(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9599, new Class[0]).isSupported) {
                        return;
                    }
                    if (downloadFileV2(photoUrl, tmpFilePath)) {
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9600, new Class[0]).isSupported) {
                                    return;
                                }
                                Bitmap bitmap = BitmapFactory.decodeFile(tmpFilePath);
                                // The temp file is removed right after decoding, whether or not a
                                // Bitmap came out, so downloads do not accumulate in the cache.
                                new File(tmpFilePath).delete();
                                if (bitmap != null) {
                                    saveBmpFileToShortcut(bitmap, fileName, activity, "savePhoto", callback);
                                    return;
                                }
                                CRNPluginManager.gotoCallback(callback, CRNPluginManager.buildSuccessMap("savePhoto"),
                                        buildFailedMap("savePhoto", "(-201)下载成功，图片格式不正确"));
                            }
                        });
                    } else {
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9601, new Class[0]).isSupported) {
                                    return;
                                }
                                CRNPluginManager.gotoCallback(callback, CRNPluginManager.buildSuccessMap("savePhoto"),
                                        buildFailedMap("savePhoto", "(-202)下载图片失败"));
                            }
                        });
                    }
                }
            });
        }
    }

    public static boolean downloadFileV2(String fileUrl, String desFile) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{fileUrl, desFile}, null, changeQuickRedirect,
                true, 9596, new Class[]{String.class, String.class});
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        if (StringUtil.emptyOrNull(fileUrl) || StringUtil.emptyOrNull(desFile)) {
            return false;
        }
        Response response = null;
        BufferedInputStream bis = null;
        FileOutputStream fos = null;

        String lowerCaseUrl = fileUrl.toLowerCase();
        boolean isSuc = false;
        File localFile = new File(desFile);
        if (!lowerCaseUrl.startsWith("http://") && !lowerCaseUrl.startsWith("https://")) {
            //do nothing
        } else {
            try {
                response = CtripHTTPClientV2.getInstance().getOkHttpClient()
                        .newCall(new Request.Builder().url(fileUrl).build()).execute();
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    // contentLength is -1 when the response declares no length, and the check
                    // below then accepts any number of bytes read.
                    long fileLen = response.body().contentLength();
                    bis = new BufferedInputStream(response.body().byteStream());
                    fos = new FileOutputStream(localFile);
                    byte[] buf = new byte[1024];
                    int fileReadSize = 0;
                    int len = 0;
                    while ((len = bis.read(buf)) != -1) {
                        fileReadSize += len;
                        fos.write(buf, 0, len);
                    }

                    // With a declared length of 2048, reading 2048 bytes is success and reading
                    // 1500 is failure; with no declared length, even zero bytes counts as success.
                    if (fileLen <= 0) {
                        isSuc = true;
                    } else {
                        isSuc = (fileReadSize == fileLen);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Each resource is closed in its own try, so one failing close does not skip the
                // others.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (Exception e) {

                    }
                }

                if (bis != null) {
                    try {
                        bis.close();
                    } catch (Exception e) {

                    }
                }

                if (response != null && response.body() != null) {
                    try {
                        response.body().close();
                    } catch (Exception e) {

                    }
                }

                // This runs on every exit from the http branch, so a failed or short download
                // leaves no file behind for the caller to decode.
                if (localFile.exists() && !isSuc) {
                    localFile.delete();
                }
            }
        }
        return isSuc;
    }

    /**
     * Writes the bitmap as a quality-100 JPEG through FileUtil.saveFileToPersistentStorage under
     * the shortcut category. It returns true only when a SaveResult and its stream were obtained
     * and compress, flush and close raised nothing; a null SaveResult or a null stream returns
     * false.
     */
    private static boolean isSaveFileSuccess(Context context, Bitmap bitmap, String fileName) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, bitmap, fileName}, null, changeQuickRedirect,
                true, 9598, new Class[]{Context.class, Bitmap.class,
                        String.class});
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        // The timestamp keeps repeated saves from colliding: photo.jpg saved at time 123 becomes
        // photo.jpg123.jpg.
        fileName=fileName + System.currentTimeMillis() + ".jpg";
        boolean saveSuc = true;
        final FileUtil.SaveResult saveResult = FileUtil.saveFileToPersistentStorage(fileName, "shortcut", true);
        if (saveResult != null) {
            OutputStream os = saveResult.openFile();
            if (os != null) {
                try {
                    try {
                        // Only an exception here clears saveSuc; the boolean that compress returns
                        // is not consulted.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                        os.flush();
                        os.close();
                        // A failed media scan broadcast does not count as a failed save
                        try {
                            // The media scan broadcast is sent only when getFileUsingOldStrategy
                            // returns a file, and it uses the URI from the same SaveResult.
                            if (saveResult.getFileUsingOldStrategy() != null) {
                                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, saveResult.getFileUri()));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        saveSuc = false;
                        e.printStackTrace();
                    }
                } finally {
                    try {
                        // This close runs after the inner close as well, so the stream is released
                        // even when compress throws.
                        os.close();
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                saveSuc = false;
            }
        } else {
            saveSuc = false;
        }
        return saveSuc;
    }

    /**
     * bitmap保存到相册
     */
    public static void saveBmpFileToDisk(final Context context, final Bitmap bmp, final String fileName, final ImageSaveCallback imageSaveCallback) {
        if (PatchProxy.proxy(new Object[]{context, bmp, fileName, imageSaveCallback}, null, changeQuickRedirect,
                true, 9597, new Class[]{Context.class, Bitmap.class, String.class,
                        ImageSaveCallback.class}).isSupported) {
            return;
        }
        // A one-element array lets the anonymous permission callback store the save result, since
        // captured locals must be effectively final.
        final boolean[] isSaveSuccess = {false};
        // A null bitmap or context returns before any permission request, so neither onSuccess nor
        // onFail is invoked.
        if (null == bmp || context == null) {
            return;
        }
        String[] permissionsList = AsrStateListener.getSavePermissions();
        // The context is cast to Activity, so callers must pass an Activity; the file is written
        // only inside the callback, after permissions resolve.
        CTPermissionHelper.requestPermissions((Activity) context, permissionsList, true, new CTPermissionHelper.CTPermissionCallback() {
            @Override
            public void onPermissionCallback(String[] permissions, CTPermissionHelper.PermissionResult[] results) {
                if (PatchProxy.proxy(new Object[]{permissions, results}, this, changeQuickRedirect,
                        false, 9604, new Class[]{String[].class,
                                CTPermissionHelper.PermissionResult[].class}).isSupported) {
                    return;
                }
                // Any single denied permission ends the attempt with onFail, while an empty
                // results array goes straight to the save.
                for (CTPermissionHelper.PermissionResult result : results) {
                    if (result.grantResult != PackageManager.PERMISSION_GRANTED) {
                        imageSaveCallback.onFail();
                        return;
                    }
                }
                isSaveSuccess[0] = isSaveFileSuccess(context, bmp, fileName);
                if (isSaveSuccess[0]) {
                    imageSaveCallback.onSuccess();
                } else {
                    imageSaveCallback.onFail();
                }

            }

            @Override
            public void onPermissionsError(String errCode, String[] permissions, CTPermissionHelper.PermissionResult[] results) {
                if (PatchProxy.proxy(new Object[]{errCode, permissions, results}, this, changeQuickRedirect,
                        false, 9605, new Class[]{String.class, String[].class,
                                CTPermissionHelper.PermissionResult[].class}).isSupported) {
                    return;
                }
                // A permission error is reported to the caller the same way as a denial.
                imageSaveCallback.onFail();
            }
        });
    }

    public interface ImageSaveCallback {
        void onSuccess();

        void onFail();
    }

    /**
     * Adapts the ImageSaveCallback of saveBmpFileToDisk to the React callback. Success sends a
     * plain success map alongside an empty map, and failure sends two failure maps tagged with
     * function, the second carrying the -203 save error.
     */
    private void saveBmpFileToShortcut(final Bitmap bitmap, final String fileName, final Activity acitivty, final String function, final Callback callback){
        if (PatchProxy.proxy(new Object[]{bitmap, fileName, acitivty, function, callback}, this,
                changeQuickRedirect, false, 9593, new Class[]{Bitmap.class, String.class,
                        Activity.class, String.class, Callback.class}).isSupported) {
            return;
        }
        saveBmpFileToDisk(acitivty, bitmap, fileName, new ImageSaveCallback() {
            @Override
            public void onSuccess() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9602, new Class[0]).isSupported) {
                    return;
                }
                CRNPluginManager.gotoCallback(callback, CRNPluginManager.buildSuccessMap(), new WritableNativeMap());
            }
            @Override
            public void onFail() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
                        false, 9603, new Class[0]).isSupported) {
                    return;
                }
                CRNPluginManager.gotoCallback(callback, buildFailedMap(function, ""), buildFailedMap(function, "(-203)保存到相册失败"));
            }
        });
    }

    /**
     * Builds the error payload with status, function and the description stored under both
     * errorDesc and error_code. For example, (-1, savePhoto, a -202 message) yields status -1 with
     * both text keys holding that same message.
     */
    public WritableNativeMap buildFailedMap(int status, String function, String errorDesc) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[] {status, function, errorDesc}, this,
                changeQuickRedirect, false, 9595, new Class[] {int.class, String.class, String.class});
        if (proxy.isSupported) {
            return (WritableNativeMap) proxy.result;
        }
        WritableNativeMap map = new WritableNativeMap();
        map.putInt("status", status);
        map.putString("function", function);
        map.putString("errorDesc", errorDesc);
        map.putString("error_code", errorDesc);
        return map;
    }
}
