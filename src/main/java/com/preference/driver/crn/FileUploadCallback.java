package com.preference.driver.crn;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.preference.driver.data.response.BaseResult;
import com.preference.driver.data.response.ImageUploadResult;
import com.preference.driver.http.RequestSender;

import ctrip.android.basebusiness.utils.CommonUtil;

public class FileUploadCallback implements RequestSender.ResultCallback {
    final FileUploadConsumer consumer;

    FileUploadCallback(FileUploadConsumer consumer) {
        this.consumer = consumer;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResult(@Nullable BaseResult result) {
        // Every failure shows a toast, writes code 2 into the shared map and fails the caller with
        // code 2.
        CommonUtil.showToast("图片上传失败，请重试");
        consumer.map.put("code", 2);
        // With a non-null result the message comes from its bstatus.des. A null result, including
        // the empty-URL case below, uses the default message.
        String message = result != null ? result.bstatus.des : "图片上传失败，请重试";
        consumer.plugin.executeFailedCallback(consumer.callbackId, consumer.callback, 2, message);
    }

    @Override
    public void onSuccess(Object response) {
        // The response is cast to ImageUploadResult, so another response type throws
        // ClassCastException here.
        handleUploadResult((ImageUploadResult) response);
    }

    public void handleUploadResult(ImageUploadResult imageUploadResult) {
        // A null result, null data or empty url all go to onResult(null), so they fail the same
        // way as a failed request.
        if (imageUploadResult == null || imageUploadResult.data == null || TextUtils.isEmpty(imageUploadResult.data.url)) {
            onResult(null);
            return;
        }

        if (!imageUploadResult.data.url.startsWith("http")) {
            imageUploadResult.data.url = "https://" + imageUploadResult.data.url;
        }
        consumer.plugin.executeSuccessCallback(consumer.callbackId, consumer.callback, imageUploadResult.data);
    }
}
