package com.preference.driver.crn;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.preference.driver.data.response.BaseResult;
import com.preference.driver.data.response.ImageUploadResult;
import com.preference.driver.http.RequestSender;

import ctrip.android.basebusiness.utils.CommonUtil;

public class ImageUploadCallback implements RequestSender.ResultCallback {
    final ImageUploadConsumer consumer;

    ImageUploadCallback(ImageUploadConsumer consumer) {
        this.consumer = consumer;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResult(@Nullable BaseResult result) {
        CommonUtil.showToast("图片上传失败，请重试");
        consumer.map.put("code", 2);
        String message = result != null ? result.bstatus.des : "图片上传失败，请重试";
        consumer.plugin.executeFailedCallback(consumer.callbackId, consumer.callback, 2, message);
    }

    @Override
    public void onSuccess(Object response) {
        handleUploadResult((ImageUploadResult) response);
    }

    public void handleUploadResult(ImageUploadResult imageUploadResult) {
        // A null result, null data or empty url all go to onResult(null), so the message falls
        // back to the default text.
        if (imageUploadResult == null || imageUploadResult.data == null || TextUtils.isEmpty(imageUploadResult.data.url)) {
            onResult(null);
            return;
        }

        if (!imageUploadResult.data.url.startsWith("http")) {
            imageUploadResult.data.url = "https://" + imageUploadResult.data.url;
        }
        // When returnImageInfo is set, success sends a one-entry list pairing the original picker
        // path with the remote URL. Both uploadImage calls in CRNImagePlugin pass true.
        if (consumer.returnImageInfo) {
            consumer.plugin.executeSuccessCallback(
                    consumer.callbackId, consumer.callback,
                    CRNImagePlugin.accessUploadedImgInfos(consumer.plugin, consumer.imagePath, imageUploadResult.data.url));
        } else {
            consumer.plugin.executeSuccessCallback(
                    consumer.callbackId, consumer.callback, imageUploadResult.data);
        }
    }
}
