/*
 * Dialog callback that sends the after-pay request through the activity's pay controller, with the
 * reply going to the fragment's handler, but only when the user chooses to continue.
 */
package com.vallalia.pay.activity;

import com.preference.driver.tools.DialogCallback;

final class AfterPayCallback extends DialogCallback {

    final SelectPayFragment fragment;

    AfterPayCallback(final SelectPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onConfirmed(final boolean isContinue) {
        if (isContinue) {
            fragment.activity.payController.afterPayRequest(fragment.mHandler);
        }
    }

}
