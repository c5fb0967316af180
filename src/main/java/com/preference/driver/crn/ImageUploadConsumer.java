/*
 * Subscriber for the compressed file in CRNImagePlugin.uploadImage: it starts the upload and
 * carries the request context that ImageUploadCallback needs to answer the caller. Besides the
 * plugin, callback and shared map, it keeps the picker's original path and the returnImageInfo
 * flag, which together shape the success payload.
 */
package com.preference.driver.crn;

import android.app.Activity;

import com.facebook.react.bridge.Callback;
import com.preference.driver.utils.FileUploader;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.HashMap;

public class ImageUploadConsumer implements Consumer {
    final CRNImagePlugin plugin;
    final Activity activity;
    final HashMap map;
    final String callbackId;
    final Callback callback;
    /**
     * Read by ImageUploadCallback to choose between the local/remote list and the raw upload data.
     */
    final boolean returnImageInfo;
    /**
     * The path the picker returned, not the compressed temp file, so that path is what the caller
     * gets back as the local path.
     */
    final String imagePath;

    ImageUploadConsumer(CRNImagePlugin plugin,
                        Activity activity,
                        HashMap map,
                        String callbackId,
                        Callback callback,
                        boolean returnImageInfo,
                        String imagePath) {
        this.plugin = plugin;
        this.activity = activity;
        this.map = map;
        this.callbackId = callbackId;
        this.callback = callback;
        this.returnImageInfo = returnImageInfo;
        this.imagePath = imagePath;
    }

    public void uploadFile(File file) throws Exception {
        FileUploader.uploadFile(activity, file, new ImageUploadCallback(this));
    }

    @Override
    public void accept(Object o) throws Exception {
        // The item is the compressed File emitted by compressToFileAsFlowable.
        uploadFile((File) o);
    }
}
