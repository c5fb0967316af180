/*
 * Result listener that ignores start, success and error alike; ImageUploadCallback uses it for the
 * error-log request, whose outcome is neither shown nor retried.
 */
package com.preference.driver.ui.activity;

import com.preference.driver.data.response.BaseResult;
import com.preference.driver.http.ResultListener;

final class ImageUploadEmptyCallback implements ResultListener {
    final BaseCameraImgActivity activity;

    ImageUploadEmptyCallback(BaseCameraImgActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart2() {
    }

    @Override
    public final void onSuccess(Object result) {

    }

    @Override
    public final void onError(BaseResult baseResult) {
    }
}
