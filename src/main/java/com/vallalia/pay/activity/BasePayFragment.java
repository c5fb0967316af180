/*
 * Base for payment fragments hosted in CashierActivity. It keeps the host activity cast at
 * onCreate, unwraps prepay replies into TTSPrePayResult for subclasses, and logs order and network
 * details when pay, card-bin or guarantee requests fail.
 */
package com.vallalia.pay.activity;

import android.os.Bundle;

import com.vallalia.model.response.pay.TTSPrePayResult;
import com.vallalia.net.NetworkParam;
import com.vallalia.net.ServiceMap;
import com.vallalia.utils.BaseFragment;
import com.vallalia.utils.QunarUtils;
import com.vallalia.utils.UELogUtils;

/**
 *
 * 支付子类需要继承来处理逻辑
 *
 */
public abstract class BasePayFragment extends BaseFragment {
    protected CashierActivity mActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires a CashierActivity host; mActivity stays null until this runs, so
        // onNetError needs onCreate to have run first.
        mActivity = (CashierActivity) getActivity();
    }

    /**
     * 把预支付结果交给子类处理
     */
    public void beforePayResult(NetworkParam param) {
        // The caller must pass a reply whose result is a TTSPrePayResult, or this cast throws.
        TTSPrePayResult result = (TTSPrePayResult) param.result;
        onBeforePayResult(result);
    }

    abstract protected void onBeforePayResult(TTSPrePayResult result);

    /**
     * 支付网络请求出错
     */
    @Override
    public void onNetError(NetworkParam param, int errNo) {
        super.onNetError(param, errNo);
        // Other keys get only the base handling. The log text joins its parts with no separators,
        // for example "orderID:" plus the id, then "sim:" and "networkType:" directly after.
        if (param.key.equals(ServiceMap.TTS_PAY)
                || param.key.equals(ServiceMap.TTS_CARD_BIN)
                || param.key.equals(ServiceMap.TTS_GUARANTEE)) {
            UELogUtils.UElog(param.key.toString(), "orderID:"
                    + mActivity.payController.payCommonInfo.qOrderId
                    + "sim:" + QunarUtils.getSimOperator(getContext())
                    + "networkType:" + QunarUtils.getNetworkInfoDesc(getContext()));
        }
    }

    /**
     * 检查，如果可以支付做操作动作
     */
    public abstract void doPrePayValidation(int index);

    /**
     * 支付
     */
    public abstract void doPay(int index, TTSPrePayResult prepayResult);

    /**
     * 刷新价格
     */
    public abstract void onRefreshOrderPrice(double newTotalAmount);
}
