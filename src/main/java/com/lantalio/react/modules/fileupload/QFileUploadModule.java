/*
 * Exposes file upload to JavaScript as a native module. Each uploadFile call builds a new
 * FileUpload, so per-upload fields and the permission listener are never shared between concurrent
 * calls.
 */
package com.lantalio.react.modules.fileupload;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

/**
 * rn 文件上传 module
 */

public class QFileUploadModule extends ReactContextBaseJavaModule {
    private static final String NAME = "QRCTFileUploadManager";
    private ReactApplicationContext mReactContext;

    public QFileUploadModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mReactContext = reactContext;
    }

    @Override
    public String getName() {
        return NAME;
    }

    @ReactMethod
    public void uploadFile(String uri, ReadableMap params, Callback successCallback, Callback failCallback) {
        FileUpload fileUpload = new FileUpload(mReactContext);
        // Passing null as requestFile means the params map must contain fileType, or the upload
        // fails with 10003.
        fileUpload.upload(null, uri, params, successCallback, failCallback);
    }
}
