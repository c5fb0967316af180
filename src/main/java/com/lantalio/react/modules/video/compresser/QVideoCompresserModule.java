/*
 * Exposes video compression to JavaScript. It checks the input path, resolves it to a file path,
 * and queues a task carrying both callbacks on CompressManager, which later calls one of them. Bad
 * input is reported at once through the error callback.
 */
package com.lantalio.react.modules.video.compresser;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.lantalio.react.utils.QBitmapUtil;

import java.io.File;

@ReactModule(name = QVideoCompresserModule.NAME)
public class QVideoCompresserModule extends ReactContextBaseJavaModule {
    protected static final String NAME = "QRCTVideoCompresser";
    private Context context;

    public QVideoCompresserModule(ReactApplicationContext reactApplicationContext) {
        super(reactApplicationContext);
        context = reactApplicationContext;
        // Touching the singleton here prepares the output directory when the module is built,
        // rather than on the first compression.
        CompressManager.getInstance();
    }

    @Override
    public String getName() {
        return NAME;
    }

    // 压缩视频
    @ReactMethod
    public void compressVideo(String inputPath, final Callback successCallBack, final Callback errorCallBack) {
        // An empty path fails at once, and the success callback is never invoked.
        if (TextUtils.isEmpty(inputPath)) {
            errorCallBack.invoke("输入路径不能为空！");
            return;
        }

        String path = QBitmapUtil.getRealFilePath(context, inputPath);
        // Only inputs that resolve to an existing file are queued.
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            CompressManager.CompressTask task = new CompressManager.CompressTask();
            task.setInputPath(path);
            task.setSuccessCallBack(successCallBack);
            task.setErrorCallBack(errorCallBack);
            // The call returns immediately, and one callback fires later when the queued
            // compression finishes.
            CompressManager.getInstance().addTask(task);
        } else {
            errorCallBack.invoke("输入路径有误，请检查后输入");
        }
    }
}
