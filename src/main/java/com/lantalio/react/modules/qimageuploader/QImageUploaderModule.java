/*
 * React Native bridge module that lets script code upload an image. Each call hands the target
 * URL, the form fields and both callbacks to a new FileUpload bound to this module's React
 * context, with an image media type.
 */
package com.lantalio.react.modules.qimageuploader;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.lantalio.react.modules.fileupload.FileUpload;

public class QImageUploaderModule extends ReactContextBaseJavaModule {

    /**
     * Name under which script code finds this module; getName returns it.
     */
    private static final String NAME = "QRCTImageUploader";
    private static final String MEDIA_TYPE_MARKDOWN = "image/*";
    private ReactApplicationContext mReactContext;

    public QImageUploaderModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mReactContext = reactContext;
    }

    @Override
    public String getName() {
        return NAME;
    }

    @ReactMethod
    public void uploadImage(String url, ReadableMap formDatas, Callback successCallback,
                             Callback errorCallback) {
        new FileUpload(mReactContext).upload(MEDIA_TYPE_MARKDOWN, url, formDatas, successCallback,
                errorCallback);
    }
}
