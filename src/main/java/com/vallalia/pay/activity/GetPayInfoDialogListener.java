/*
 * Dialog button listener that closes the dialog and sends a cancelable GET_PAYINFO request. The
 * request reuses the given pay result object and sends its reply to the fragment's handler.
 */
package com.vallalia.pay.activity;

import android.content.DialogInterface;

import com.vallalia.model.response.pay.TTSPayResult;
import com.vallalia.net.Request;
import com.vallalia.net.Request$RequestFeature;
import com.vallalia.net.ServiceMap;

final class GetPayInfoDialogListener implements DialogInterface.OnClickListener {

    final SelectPayFragment fragment;
    final TTSPayResult result;

    GetPayInfoDialogListener(final SelectPayFragment fragment, final TTSPayResult result) {
        this.fragment = fragment;
        this.result = result;
    }

    @Override
    public final void onClick(final DialogInterface dialog, int which) {
        dialog.dismiss();
        // The parameters are built by buildGetPayInfoParam at click time, not kept from when the
        // dialog was created.
        Request.startRequest(fragment.buildGetPayInfoParam(), result, ServiceMap.GET_PAYINFO, fragment.mHandler, Request$RequestFeature.CANCELABLE);
    }

}
