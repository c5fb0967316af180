/*
 * Handles the group refresh that follows a successful ownership transfer. It moves to the UI
 * thread and always dismisses the fragment's progress dialog. On success it also shows a success
 * toast, posts a FINISH_CONV or TRANSFER event depending on the fragment's finishTag, and closes
 * the fragment.
 */
package com.ctrip.implus.kit.view.fragment;

import com.ctrip.implus.kit.events.MemberOperationEvent;
import com.ctrip.implus.kit.manager.EventBusHelper;
import com.ctrip.implus.kit.manager.LanguageManager;
import com.ctrip.implus.kit.utils.ToastUtils;
import com.ctrip.implus.lib.callback.ResultCallBack;
import com.ctrip.implus.lib.utils.ThreadUtils;

import res.DrawableRes2;
import res.StringRes2;
// 切换结果回调
public class TransferResultCallback implements ResultCallBack {
    /**
     * Holds the fragment to reach its dialog, context, finishTag and dismissSelf.
     */
    final TransferOwnerFragment fragment;

    TransferResultCallback(TransferOwnerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(StatusCode statusCode, Object result, String message) {
        // Every result is handed to the UI thread before the dialog, toast or event is touched.
        ThreadUtils.runOnUiThread(() -> handleTransferResult(statusCode));
    }

    private void handleTransferResult(StatusCode statusCode) {
        if (statusCode == StatusCode.SUCCESS) {
            fragment.dismissProgressDialog();
            ToastUtils.showCustomImgToast(fragment.getContext(), LanguageManager.getInstance().getString(fragment.getContext(), StringRes2.key_implus_transfer_success), DrawableRes2.implus_success_icon);
            if (fragment.finishTag) {
                EventBusHelper.post2(new MemberOperationEvent(MemberOperationEvent.Operation.FINISH_CONV));
            } else {
                EventBusHelper.post2(new MemberOperationEvent(MemberOperationEvent.Operation.TRANSFER));
            }
            fragment.dismissSelf();
        } else {
            // On failure the dialog is only dismissed: no toast is shown and the fragment stays
            // open.
            fragment.dismissProgressDialog();
        }
    }
}
