/*
 * A process-wide singleton holds the pending WebView file-chooser callbacks between the chooser
 * request and the activity result. The WebChromeClient asks shouldHandleFileChooser, then calls
 * openFileChooser or openLegacyFileChooser, which store the callback and start the capture
 * activity. The hosting activity forwards onActivityResult, and deliver answers each stored
 * callback and clears it. When there is no usable activity or no camera app, cancelFileChooser
 * answers at once.
 */
package com.preference.driver.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 刷脸 H5 页的选文件: 页面要的是视频 (accept 含 video) 时由这里接手, 用系统相机 (前置) 录一段视频交回页面;
 * 其它选文件请求不接手, 交给页面自己的选择器. 摄像头权限只给 https 来源的页面.
 * 同一时间只有一个待回的选择 (新版 Uri[] 或旧版单个 Uri 回调), 结果或取消都要回给页面, 否则页面的选择器卡住.
 */
public class FileChooserManager {

    /** 录制视频的请求码, onActivityResult 按它认领结果 */
    public static final int REQUEST_FACE_VIDEO_CAPTURE = 0x5410;

    private static final String EXTRA_CAMERA_FACING = "android.intent.extras.CAMERA_FACING";

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built object to other
     * threads.
     */
    private static volatile FileChooserManager instance;

    /**
     * Only one callback of each kind is held; storing a new one drops the old reference without
     * answering it.
     */
    private ValueCallback<Uri[]> filePathCallback;
    private ValueCallback<Uri> uploadMessage;

    private FileChooserManager() {
    }

    public static FileChooserManager getInstance() {
        if (instance == null) {
            synchronized (FileChooserManager.class) {
                if (instance == null) {
                    instance = new FileChooserManager();
                }
            }
        }
        return instance;
    }

    /** 只有 https 来源的页面能拿摄像头 */
    public boolean isAllowedOrigin(String origin) {
        if (TextUtils.isEmpty(origin)) {
            return false;
        }
        Uri uri = Uri.parse(origin);
        return "https".equalsIgnoreCase(uri.getScheme()) && !TextUtils.isEmpty(uri.getHost());
    }

    /** 页面要视频时接手: 新版看 params 的 accept 类型, 旧版看 acceptType */
    public boolean shouldHandleFileChooser(WebView webView, WebChromeClient.FileChooserParams params, String acceptType) {
        if (params != null) {
            String[] types = params.getAcceptTypes();
            if (types != null) {
                for (String type : types) {
                    if (isVideoType(type)) {
                        return true;
                    }
                }
            }
            // When params are present, acceptType is not looked at; any accept type containing
            // video, such as video/mp4, makes the result true.
            return false;
        }
        return isVideoType(acceptType);
    }

    private static boolean isVideoType(String type) {
        return type != null && type.toLowerCase().contains("video");
    }

    public void setFilePathCallback(ValueCallback<Uri[]> callback) {
        this.filePathCallback = callback;
    }

    public void setUploadMessage(ValueCallback<Uri> callback) {
        this.uploadMessage = callback;
    }

    /** 新版 (API 21 起) 回调: 打开前置相机录视频; 打不开时回空结果并返回 false */
    public boolean openFileChooser(WebView webView, ValueCallback<Uri[]> callback, Activity activity,
                                   WebChromeClient.FileChooserParams params) {
        // A null callback keeps the one stored earlier, for example by setFilePathCallback.
        if (callback != null) {
            filePathCallback = callback;
        }
        return startVideoCapture(activity);
    }

    /** 旧版单个 Uri 回调 */
    public boolean openLegacyFileChooser(ValueCallback<Uri> callback, String acceptType, Activity activity) {
        if (callback != null) {
            uploadMessage = callback;
        }
        return startVideoCapture(activity);
    }

    private boolean startVideoCapture(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            cancelFileChooser();
            return false;
        }
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(EXTRA_CAMERA_FACING, 1);
        try {
            // The result returns through the activity's onActivityResult, which must pass it on to
            // onActivityResult here.
            activity.startActivityForResult(intent, REQUEST_FACE_VIDEO_CAPTURE);
            return true;
        } catch (ActivityNotFoundException e) {
            cancelFileChooser();
            return false;
        }
    }

    /** 录制结果交回页面; 不是这里发起的请求返回 false */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_FACE_VIDEO_CAPTURE) {
            return false;
        }
        // Any result other than RESULT_OK, or a missing intent, is delivered as null, the same as
        // a cancel.
        Uri result = (resultCode == Activity.RESULT_OK && data != null) ? data.getData() : null;
        deliver(result);
        return true;
    }

    /** 取消 (如摄像头权限被拒): 回空结果, 页面的选择器可以再次打开 */
    public void cancelFileChooser() {
        deliver(null);
    }

    private void deliver(Uri result) {
        if (filePathCallback != null) {
            // Uri[] callers get null, not an empty array, when nothing was recorded.
            filePathCallback.onReceiveValue(result != null ? new Uri[]{result} : null);
            // Clearing after each call keeps a callback from being answered twice.
            filePathCallback = null;
        }
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(result);
            uploadMessage = null;
        }
    }
}
