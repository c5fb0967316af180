/*
 * Follows the same flow as KongShiBaoZhangResultCallback for the same fragment type. Success hands
 * TaskIngRefreshOrderStatus(true) to EventBus and dismisses, error toasts any server description
 * and dismisses, and start is ignored.
 */
package com.preference.driver.ui.activity.fragment.dialog;

import android.text.TextUtils;

import com.preference.driver.data.response.BaseResult;
import com.preference.driver.git.event.Event;
import com.preference.driver.git.event.EventBus;
import com.preference.driver.http.ResultListener;
import com.preference.driver.toast.ToastUtils;

final class KongShiBaoZhangRetryCallback implements ResultListener {
    final KongShiBaoZhangDialog$KongShiBaoZhangDialogFragment fragment;

    KongShiBaoZhangRetryCallback(KongShiBaoZhangDialog$KongShiBaoZhangDialogFragment fragment) {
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
        if (error != null && error.bstatus != null && !TextUtils.isEmpty(error.bstatus.des)) {
            ToastUtils.showToastAppContext(error.bstatus.des);
        }
        // Dismissal uses the state-loss-tolerant variant, so it runs on both paths even after the
        // host activity has saved its state.
        fragment.dismissAllowingStateLoss();
    }
}
