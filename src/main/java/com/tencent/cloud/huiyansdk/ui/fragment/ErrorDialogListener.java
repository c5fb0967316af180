/*
 * Handles the two buttons of the error dialog built by ShowErrorDialogRunnable. It reads the
 * fragment and the error details from that runnable. a() logs a quit event and ends with the
 * stored error, while b() dismisses the dialog, logs a retry event and restarts verification.
 */
package com.tencent.cloud.huiyansdk.ui.fragment;

import com.tencent.cloud.huiyansdkface.facelight.common.KycWaSDK;
import com.tencent.cloud.huiyansdkface.normal.tools.WLogger;

public class ErrorDialogListener implements    com.tencent.cloud.huiyansdkface.facelight.ui.widget.a_2.a_3 {
    final ShowErrorDialogRunnable runnable;

    ErrorDialogListener(ShowErrorDialogRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void a() {
        KycWaSDK.getInstance().trackCustomKVEvent(runnable.fragment.getActivity(),
                "facepage_get_flash_res_quit", null, null);
        // Passes the code, event name, message and source captured when the runnable was created.
        runnable.fragment.quitWithError(runnable.code,
                runnable.eventName, runnable.errorMessage, runnable.source);
    }

    @Override
    public void b() {
        WLogger.d(FaceVerifyFragment.TAG, "click try again");
        if (runnable.fragment.errorDialog != null) {
            runnable.fragment.errorDialog.dismiss();
        }
        KycWaSDK.getInstance().trackCustomKVEvent(runnable.fragment.getActivity(),
                "facepage_get_flash_res_retry", null, null);
        // The retry flag and status 2 are set before restartFaceVerify so that the restart sees
        // them.
        runnable.fragment.retry = true;
        runnable.fragment.faceStatus
                .c(2);
        runnable.fragment.restartFaceVerify();
    }
}
