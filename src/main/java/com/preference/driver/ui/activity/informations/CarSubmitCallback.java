/*
 * Handles the result of a car submission that the click listener started, and reaches the activity
 * through that listener; success shows a toast and closes the activity.
 */
package com.preference.driver.ui.activity.informations;

import android.text.TextUtils;

import com.preference.driver.data.response.BaseResult;
import com.preference.driver.http.ResultListener;
import com.preference.driver.toast.ToastUtils;

final class CarSubmitCallback implements ResultListener {

    final CarSubmitClickListener listener;

    CarSubmitCallback(CarSubmitClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onSuccess(Object data) {
        ToastUtils.showToast(listener.activity, "提交成功");
        listener.activity.finish();
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onError(BaseResult result) {
        String message = "";
        // A null result leaves the message empty.
        if (null != result) {
            message = result.bstatus.des;
        }
        // Falls back to the default failure text whenever the server description is empty or the
        // result was null.
        ToastUtils.showToast(listener.activity, TextUtils.isEmpty(message) ? "提交数据失败" : message);
    }
}
