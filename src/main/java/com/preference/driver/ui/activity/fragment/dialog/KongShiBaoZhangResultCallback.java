/*
 * Network result listener for KongShiBaoZhangDialog$KongShiBaoZhangDialogFragment. On success it
 * hands a new TaskIngRefreshOrderStatus(true) event to EventBus, and on error it shows the
 * server's description as a toast. Either way it then dismisses the fragment, and onStart2 does
 * nothing.
 */
package com.preference.driver.ui.activity.fragment.dialog;

import android.text.TextUtils;

import com.preference.driver.data.response.BaseResult;
import com.preference.driver.git.event.Event;
import com.preference.driver.git.event.EventBus;
import com.preference.driver.http.ResultListener;
import com.preference.driver.toast.ToastUtils;

final class KongShiBaoZhangResultCallback implements ResultListener {
    final KongShiBaoZhangDialog$KongShiBaoZhangDialogFragment fragment;

    KongShiBaoZhangResultCallback(KongShiBaoZhangDialog$KongShiBaoZhangDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart2() {
    }

    @Override
    public void onSuccess(Object result) {
        EventBus.a().b(new Event.TaskIngRefreshOrderStatus(true));
        fragment.dismissAllowingStateLoss();
    }

    @Override
    public void onError(BaseResult error) {
        // The toast is skipped when the error, its bstatus or the description is null or empty,
        // but the dismissal below still runs.
        if (error != null && error.bstatus != null && !TextUtils.isEmpty(error.bstatus.des)) {
            ToastUtils.showToastAppContext(error.bstatus.des);
        }
        fragment.dismissAllowingStateLoss();
    }
}
