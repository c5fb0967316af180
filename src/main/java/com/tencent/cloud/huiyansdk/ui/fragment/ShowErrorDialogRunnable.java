/*
 * Shows the fragment's error dialog with a retry and a quit option. Running it closes the loading
 * and other dialogs and builds the error dialog once, wiring it to an ErrorDialogListener that
 * holds this runnable. It shows the dialog only while the activity is present and not finishing.
 */
package com.tencent.cloud.huiyansdk.ui.fragment;

import com.tencent.cloud.huiyansdkface.facelivesdk.R;
import com.tencent.cloud.huiyansdkface.normal.tools.WLogger;

public class ShowErrorDialogRunnable implements Runnable {


    /**
     * These fields are read by ErrorDialogListener when a button is pressed.
     */
    final FaceVerifyFragment fragment;
    final String eventName;
    final String errorMessage;
    final String code;
    final String source;

    ShowErrorDialogRunnable(FaceVerifyFragment fragment, String errorMessage, String code, String eventName, String source) {
        this.fragment = fragment;
        this.errorMessage = errorMessage;
        this.code = code;
        this.eventName = eventName;
        this.source = source;
    }

    @Override
    public void run() {
        // A detached fragment has no activity to build a dialog on, so nothing happens.
        if (fragment.getActivity() == null) {
            return;
        }
        // The dialog is built only on the first run and reused afterward. Later runs show it with
        // the first message, and its listener keeps the first runnable's code, event name and
        // source.
        if (fragment.errorDialog == null) {
            // The other dialogs are closed and cleared so that only the error dialog stays on
            // screen.
            if (fragment.loadingDialog != null) {
                fragment.loadingDialog.dismiss();
                fragment.loadingDialog = null;
            }
            if (fragment.otherDialog != null) {
                fragment.otherDialog.dismiss();
                fragment.otherDialog = null;
            }
            fragment.errorDialog = new com.tencent.cloud.huiyansdkface.facelight.ui.widget.a_2(fragment.getActivity())
                    .d(fragment.params.o().kyc_internet_error)
                    .c(errorMessage).b(fragment.params.o().kyc_try_again)
                    .a(fragment.params.o().kyc_no_more);
            fragment.errorDialog.getWindow().setBackgroundDrawableResource(R.color.wbcf_translucent_background);
            fragment.errorDialog.a(new ErrorDialogListener(this));
        }
        // getActivity is checked again, and a finishing activity gets no dialog shown.
        if (fragment.getActivity() != null &&   !fragment.getActivity().isFinishing() ) {
            WLogger.d(FaceVerifyFragment.TAG, "mDialog.show()");
            fragment.errorDialog.show();
        }
    }
}
