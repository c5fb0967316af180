/*
 * Uploads one file by handing it to RequestSender's image upload with the flag set to true; the
 * caller's callback receives that request's outcome.
 */
package com.preference.driver.utils;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.preference.driver.http.RequestSender;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 文件上传工具类
 */
public class FileUploader {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 上传文件
     *
     * @param context  Context
     * @param file     文件
     * @param callback 回调
     */
    public static void uploadFile(Context context, File file, RequestSender.ResultCallback callback) {
        // If a loaded hot patch handles this method, the patch runs in its place and the upload
        // below is skipped.
        if (PatchProxy.proxy(new Object[]{context, file, callback}, null, changeQuickRedirect, true, 8799,
                new Class[]{Context.class, File.class, RequestSender.ResultCallback.class}).isSupported) {
            return;
        }
        Map<String, String> paramMap = new HashMap<>();
        RequestSender.newInstance().uploadImage(context, file, true, callback);
    }

}
