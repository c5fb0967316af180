/*
 * Receives the result of one image upload for a camera-image activity. On success it deletes the
 * local file that was uploaded and passes the parsed result and image type back to the activity.
 * On error it tries to pull a readable message out of the server's status description, silently
 * reports the failure to a logging endpoint tagged with the activity's class name and a source
 * label, and finally shows a toast.
 */
package com.preference.driver.ui.activity;

import android.text.TextUtils;

import com.preference.driver.data.response.BaseResult;
import com.preference.driver.data.response.ImageUploadResult;
import com.preference.driver.http.RequestExtras;
import com.preference.driver.http.HttpRequest;
import com.preference.driver.http.ResultListener;
import com.preference.driver.http.ServiceMap;
import app.common.JsonUtil;
import com.preference.driver.tools.QLog;
import com.preference.driver.tools.QLog;
import com.preference.driver.toast.ToastUtils;

import java.io.File;

final class ImageUploadCallback implements ResultListener {
    final File file;
    final int type;
    final BaseCameraImgActivity activity;

    ImageUploadCallback(BaseCameraImgActivity activity, int type, File file) {
        this.activity = activity;
        this.type = type;
        this.file = file;
    }

    @Override
    public final void onStart2() {
    }

    @Override
    public final void onSuccess(Object result) {
        ImageUploadResult uploadResult = (ImageUploadResult) result;
        QLog.LogTag logTag = QLog.LogTag.info;
        QLog.logError();
        try {
            // The local file is removed once uploaded; a failed delete is only printed, and the
            // activity is still notified.
            file.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.onImageUploaded(uploadResult, type);
    }

    @Override
    public final void onError(BaseResult baseResult) {
        BaseCameraImgActivity cameraImgActivity = activity;
        int imageType = type;
        String errmsg = "";
        // With a null result or an empty description, both the parsing and the error-log report
        // are skipped and the default toast text is shown.
        if (baseResult != null && !TextUtils.isEmpty(baseResult.bstatus.des)) {
            try {
                try {
                    // A description that is not ImageUploadResult JSON leaves errmsg empty; the
                    // report below is still sent.
                    errmsg = JsonUtil.fromJson(baseResult.bstatus.des, ImageUploadResult.class).errmsg;
                } catch (Exception ignore) {
                }
                String errLog = baseResult.bstatus.des;
                String classname = cameraImgActivity.getClass().getSimpleName();
                String method = "";
                // Types 1 to 6 map to camera or photo labels, so type 3 in an activity named Foo
                // gives imgFrom Foo_camera_2; any other type leaves the label empty, giving Foo_.
                switch (imageType) {
                    case 1:
                        method = "camera_1";
                        break;
                    case 2:
                        method = "photo_1";
                        break;
                    case 3:
                        method = "camera_2";
                        break;
                    case 4:
                        method = "photo_2";
                        break;
                    case 5:
                        method = "camera_3";
                        break;
                    case 6:
                        method = "photo_3";
                        break;
                }
                RequestExtras map = new RequestExtras();
                map.put("imgFrom", classname + "_" + method);
                map.put("errLog", errLog);
                HttpRequest.create().executeSilently(ServiceMap.imgUploadErrLog, map, new ImageUploadEmptyCallback(cameraImgActivity));
            } catch (Exception ignore) {
            }
        }
        ToastUtils.showToast(activity, TextUtils.isEmpty(errmsg) ? "上传失败" : errmsg);
    }
}
