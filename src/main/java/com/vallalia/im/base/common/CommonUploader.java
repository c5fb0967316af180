/*
 * Uploads files to the IM file server one at a time. setUploadImageRequest queues upload on a
 * single-thread serial named after TAG, so requests run in the order they were given. upload
 * checks that the file exists, posts it as multipart form data and parses the JSON reply into
 * UploadImageResult. It then calls either onRequestComplete or onError on the request's listener,
 * on the background thread.
 */
package com.vallalia.im.base.common;

import android.text.TextUtils;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.vallalia.im.base.XmppPlugin.IMLogic;
import com.vallalia.im.base.jsonbean.UploadImageResult;
import com.vallalia.im.base.protocol.HttpUrlConnectionHandler;
import com.vallalia.im.base.transit.UploadImageRequest;
import com.vallalia.im.base.util.JsonUtils;
import com.vallalia.im.base.util.LogUtil;

import java.io.File;
import java.net.URLEncoder;

/**
 * Uploads files to the IM file server one after another, off the main thread, and tells each
 * request's listener the server's reply (the stored path and file name) or the error.
 */
public class CommonUploader {
    private static final String TAG = "CommonUploader";
    private static final CommonUploader INSTANCE = new CommonUploader();

    private CommonUploader() {
    }

    public static CommonUploader getInstance() {
        return INSTANCE;
    }

    /** Queues the upload of request.filePath. */
    public void setUploadImageRequest(final UploadImageRequest request) {
        // Using TAG as the serial name gives all uploads one shared single-thread executor. No id
        // is passed, so these uploads cannot be cancelled through cancelAll.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                upload(request);
            }
        }, null, TAG);
    }

    private void upload(UploadImageRequest request) {
        File file = new File(request.filePath);
        UploadImageResult result = null;
        String error = null;
        if (!file.isFile()) {
            error = "no such file: " + request.filePath;
        } else {
            try {
                String base = IMLogic.instance().getConfiguration().getHttpUrl();
                String user = CurrentPreference.getInstance().getUserId();
                // A base without a trailing slash gets one, so "x" and "x/" both give
                // "x/upload_file?type=...". The user id is URL-encoded, and a null user is sent as
                // an empty u parameter.
                String url = (base.endsWith("/") ? base : base + "/") + "upload_file?type=" + request.FileType
                        + "&u=" + URLEncoder.encode(user == null ? "" : user, "UTF-8");
                RequestBody body = new MultipartBuilder().type(MultipartBuilder.FORM)
                        .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file))
                        .build();
                Response response = HttpUrlConnectionHandler.DEFAULT_CLIENT.newCall(new Request.Builder().url(url).post(body).build()).execute();
                // The body is read before the status is checked; on a non-2xx code, only the code
                // reaches the listener.
                String text = response.body().string();
                if (!response.isSuccessful()) {
                    error = "http " + response.code();
                } else {
                    result = JsonUtils.getGson().fromJson(text, UploadImageResult.class);
                    // A reply without httpUrl counts as a failure. A reply without fileName falls
                    // back to the local file's name.
                    if (result == null || TextUtils.isEmpty(result.httpUrl)) {
                        error = "no file url in reply";
                        result = null;
                    } else if (TextUtils.isEmpty(result.fileName)) {
                        result.fileName = file.getName();
                    }
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "upload failed: " + request.filePath, e);
                // Any exception, including a malformed JSON reply, becomes the error text. A null
                // message becomes the string "null".
                error = String.valueOf(e.getMessage());
            }
        }
        // Without a listener, the result of a finished upload is dropped.
        if (request.requestComplete == null) {
            return;
        }
        if (result != null) {
            request.requestComplete.onRequestComplete(request.filePath, result);
        } else {
            request.requestComplete.onError(error);
        }
    }
}
