/*
 * Reacts to messages posted to the balance recharge fragment. Message 17 carries a TTSPayResult:
 * the progress dialog is closed and a blocking, cancelable status query is sent for that payment's
 * serial number and the current user, with the reply going to the fragment's mHandler. A message
 * whose what equals the recharge button's id turns that button back on.
 */
package com.vallalia.pay;

import android.os.Handler;
import android.os.Message;

import com.preference.driver.R;
import com.vallalia.model.param.pay.TTSBalanceRechargeStatusParam;
import com.vallalia.model.response.pay.TTSPayResult;
import com.vallalia.net.Request;
import com.vallalia.net.ServiceMap;
import com.vallalia.utils.account.UserSession;

final class RechargeHandler extends Handler {
    final TTSPaymentBalanceRechargeFragment fragment;

    RechargeHandler(TTSPaymentBalanceRechargeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 17: {
                if (fragment.progressDialog != null)
                    fragment.progressDialog.dismiss();
                // message.obj must be a TTSPayResult here; any other object throws
                // ClassCastException.
                TTSPayResult payResult = (TTSPayResult) message.obj;
                TTSBalanceRechargeStatusParam statusParam = new TTSBalanceRechargeStatusParam();
                statusParam.rechargeLine = payResult.serialNumber;
                statusParam.userid = UserSession.getInstance().getUserid();
                Request.startRequest(statusParam, ServiceMap.TTS_BALANCE_RECHARGE_STATUS, fragment.mHandler, "正在查询支付状态...", Request.RequestFeature.BLOCK, Request.RequestFeature.CANCELABLE);
                break;
            }
            case R.id.btn_recharge:
                fragment.rechargeButton.setEnabled(true);
                break;
            default:
                break;
        }
    }
}
