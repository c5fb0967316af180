/*
 * Subscriber for the compressed file in uploadImages that starts the upload and holds the request
 * context for FileUploadCallback. Its fields are package-private so the callback can read the
 * plugin, callbackId, callback and shared map.
 */
package com.preference.driver.crn;

import android.app.Activity;

import com.facebook.react.bridge.Callback;
import com.preference.driver.utils.FileUploader;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.HashMap;

public class FileUploadConsumer implements Consumer {
    final CRNImagePlugin plugin;
    final Activity activity;
    /**
     * Same map the plugin created. FileUploadCallback writes "code" into it on failure.
     */
    final HashMap map;
    final String callbackId;
    final Callback callback;

    FileUploadConsumer(CRNImagePlugin plugin, Activity activity, HashMap map, String callbackId, Callback callback) {
        this.plugin = plugin;
        this.activity = activity;
        this.map = map;
        this.callbackId = callbackId;
        this.callback = callback;
    }

    public void uploadFile(File file) throws Exception {
        FileUploader.uploadFile(activity, file, new FileUploadCallback(this));
    }

    @Override
    public void accept(Object o) throws Exception {
        // The emitted item is the compressed File from compressToFileAsFlowable, so this cast
        // holds for that stream.
        uploadFile((File) o);
    }
}
