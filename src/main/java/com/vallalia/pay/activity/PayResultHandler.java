/*
 * Handles messages that carry a payment result as a JSON string. It parses the result, checks it
 * against the fragment's alipayRsaPublic key, and then either continues with the after-pay request
 * or shows a notice asking the user to pay again.
 */
package com.vallalia.pay.activity;

import android.os.Handler;
import android.os.Message;

import com.preference.driver.R;
import com.vallalia.utils.payment.PayResult;

final class PayResultHandler extends Handler {

    final SelectPayFragment fragment;

    PayResultHandler(final SelectPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(final Message msg) {
        // Only what 1 is handled; all other message codes are ignored.
        switch (msg.what) {
            default:
                break;
            case 1:
                try {
                    final String resultJson = (String) msg.obj;
                    final PayResult payResult = new PayResult(resultJson);
                    payResult.verifyResult(fragment.alipayRsaPublic);
                    // resultCode 1 continues to requestAfterPay, 2 shows the cancelled notice, and
                    // any other value shows the failed notice.
                    if (payResult.resultCode == 1) {
                        fragment.requestAfterPay();
                    } else if (payResult.resultCode == 2) {
                        fragment.qShowAlertMessage(fragment.getString(R.string.notice), "支付取消,请重新支付");
                    } else {
                        fragment.qShowAlertMessage(fragment.getString(R.string.notice), "支付失败,请重新支付");
                    }
                    break;
                } catch (final Exception e) {
                    fragment.qShowAlertMessage(fragment.getString(R.string.notice), "支付失败,请重新支付");
                    break;
                }
        }
    }

}
