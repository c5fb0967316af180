/*
 * Runs on the UI thread once preview starts. It may set the face status, shows the hint and mask
 * views and then starts preview processing.
 */
package com.tencent.cloud.huiyansdk.ui.fragment;

import android.view.View;

import com.tencent.cloud.huiyansdkface.normal.tools.WLogger;

public class FindFaceRunnable implements Runnable {
    final CameraStateCallback callback;

    FindFaceRunnable(CameraStateCallback callback1) {
        callback = callback1;
    }

    @Override
    public void run() {
        // Status 2 is set only when the I0 flag of the params is on.
        if (callback.fragment.params.f().I0()) {
            WLogger.i(FaceVerifyFragment.TAG, "setCurrentStep(FaceVerifyStatus.Status.FINDFACE)");
            callback.fragment.faceStatus
                    .c(2);
        }
        callback.fragment.hintView.setVisibility(View.VISIBLE);
        callback.fragment.maskView.setVisibility(View.VISIBLE);
        // Called after both views are made visible.
        callback.fragment.startPreviewProcess();
    }
}
