package com.preference.driver.ui.activity.fragment.dialog;

import android.text.TextUtils;

import com.preference.driver.data.response.BaseResult;
import com.preference.driver.http.ResultListener;
import com.preference.driver.toast.ToastUtils;

/**
 * Result of the book-time change. On success the listener given to the dialog is told and the
 * dialog closes; on failure the server's message is shown and the dialog stays open for another
 * choice.
 */
final class BookTimeChangeCallback implements ResultListener {
    final ChangeBookTimeDialog dialog;

    BookTimeChangeCallback(ChangeBookTimeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onStart2() {
    }

    @Override
    public void onSuccess(Object result) {
        if (dialog.timeListener != null) {
            dialog.timeListener.onFinished();
        }
        dialog.handler.sendEmptyMessage(ChangeBookTimeHandler.MSG_CLOSE);
    }

    @Override
    public void onError(BaseResult error) {
        if (error != null && error.bstatus != null && !TextUtils.isEmpty(error.bstatus.des)) {
            ToastUtils.showToastAppContext(error.bstatus.des);
        }
    }
}
