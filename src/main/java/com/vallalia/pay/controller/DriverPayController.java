/*
 * Drives payment of a driver order. It copies order fields from DriverPayData into the common pay
 * info and sends a before-pay check with the method the user chose and the current pay token.
 * After payment it sends an after-pay check built from the order id and driver login. Both request
 * steps pass the given Handler to the request layer, return flag 0 once a request starts and 1
 * when payData is null, and are matched to their responses by the ORDER_BEFORE_PAY_CHECK and
 * ORDER_AFTER_PAY_CHECK keys. Response codes of 0 count as success, and the back-press and
 * final-result hooks decide whether the screen leaves directly or asks first.
 */
package com.vallalia.pay.controller;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.preference.driver.DriverApplication;
import com.preference.driver.R;
import com.preference.driver.http.NetworkTask;
import com.preference.driver.http.Request;
import com.vallalia.model.param.pay.CarPrePayParam;
import com.vallalia.model.param.pay.CarTTSPostPayParam;
import com.vallalia.model.param.pay.TTSPayCommonInfo;
import com.vallalia.model.response.pay.TTSPayResult;
import com.vallalia.model.response.pay.TTSPrePayResult;
import com.vallalia.net.IServiceMap;
import com.vallalia.net.NetworkParam;
import com.vallalia.net.ServiceMap;
import com.vallalia.pay.activity.BasePayFragment;
import com.vallalia.pay.data.BasePayData;
import com.vallalia.pay.data.BaseResultData;
import com.vallalia.pay.data.BeforePayNecessaryInfo;
import com.vallalia.pay.data.DriverPayData;
import com.vallalia.pay.utils.GuaranteeState;
import com.vallalia.pay.utils.PayState;
import com.vallalia.pay.view.PayOrderDetailView;
import com.vallalia.utils.IBaseActFrag;

/**
 * 订单支付Controller
 *
 */
public class DriverPayController extends BasePayController implements Request.RequestCallback {

    public DriverPayController(IBaseActFrag actFrag, BasePayData data) {
        super(actFrag, data);
    }

    @Override
    protected boolean onAssemblePayParam(TTSPayCommonInfo mPayCommonPayInfo) {
        // Called from the base constructor. preAuthAmount becomes guaranteePrice as text through
        // string concatenation. A null payData returns false and leaves the info unfilled.
        boolean result = false;
        DriverPayData data = (DriverPayData) payData;
        if (data != null) {
            mPayCommonPayInfo.qOrderId = data.orderId;
            mPayCommonPayInfo.orderNo = data.orderSign;
            mPayCommonPayInfo.orderPrice = data.orderPrice;
            mPayCommonPayInfo.guaranteePrice = "" + data.preAuthAmount;
            mPayCommonPayInfo.guaranteeRule = data.guaranteeRule;
            mPayCommonPayInfo.mPayInfo = data.payInfo;
            mPayCommonPayInfo.extparams = data.extra;
            result = true;
        }
        return result;
    }

    @Override
    public boolean alwaysExpandPayArea() {
        return true;
    }

    @Override
    protected boolean onContainsBeforePayRequest(IServiceMap what) {
        return what.equals(ServiceMap.ORDER_BEFORE_PAY_CHECK);
    }

    @Override
    protected BaseResultData onBeforePayRequest(final Handler handler, final BeforePayNecessaryInfo info) {
        BaseResultData resultData = new BaseResultData();
        resultData.flag = 1;

        DriverPayData data = (DriverPayData) payData;

        if (data != null) {
            CarPrePayParam carPrePayParam = new CarPrePayParam();
            carPrePayParam.orderId = data.orderId;
            carPrePayParam.orderSign = data.orderSign;
            carPrePayParam.payExtra = data.payInfo.payInfoExtra;
            carPrePayParam.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
            carPrePayParam.driverId = DriverApplication.getLoginEngine().getDriverId();

            carPrePayParam.transOrderNo = data.payInfo.transOrderNo;
            carPrePayParam.payAmount = data.payInfo.payAmount;
            carPrePayParam.payType = info.payType;
            carPrePayParam.payVendorId = info.venderId;
            carPrePayParam.bankId = info.bankId;
            carPrePayParam.payExtra = info.extra;
            carPrePayParam.pluginPayType = info.pluginPayType;
            carPrePayParam.payToken = payCommonInfo.payToken;
            carPrePayParam.wxAppId = "";//微信支付appid

            com.vallalia.net.Request.startRequest(carPrePayParam, info.clientPayType, ServiceMap.ORDER_BEFORE_PAY_CHECK, handler,
                    "正在进行校验...", com.vallalia.net.Request.RequestFeature.BLOCK);
            resultData.flag = 0;
        }
        return resultData;
    }

    @Override
    protected BaseResultData onBeforePayResult(NetworkParam param, BasePayFragment frag) {
        BaseResultData resultData = new BaseResultData();
        resultData.flag = 1;

        // param.result must be a TTSPrePayResult. Code 0 lets payment continue with flag 0, and
        // any other code shows bstatus.des and keeps flag 1.
        TTSPrePayResult prePayResult = (TTSPrePayResult) param.result;
        if (prePayResult.bstatus.code == 0) {
            resultData.flag = 0;
        } else {
            actFrag.qShowAlertMessage(context.getString(R.string.notice), prePayResult.bstatus.des);
        }
        return resultData;
    }

    @Override
    protected boolean onContainsAfterPayRequest(IServiceMap what) {
        return what.equals(ServiceMap.ORDER_AFTER_PAY_CHECK);
    }

    @Override
    protected BaseResultData onBackPressed() {
        BaseResultData resultData = new BaseResultData();
        DriverPayData data = (DriverPayData) payData;
        // fromType 0 gives flag 0 with a confirm-exit message naming payment for pay type 2 or
        // guarantee for pay type 3. fromType 1 gives flag 1 with no message. Any other fromType or
        // a null payData leaves the fields as BaseResultData creates them.
        if ((data != null) && (data.fromType == 0)) {
            resultData.flag = 0;
            switch (getPayType()) {
                case 2:
                    resultData.message = String.format("您的订单还未%1$s，如现在退出，可稍后继续完成%2$s，请确认是否退出？", "支付", "支付");
                    break;

                case 3:
                    resultData.message = String.format("您的订单还未%1$s，如现在退出，可稍后继续完成%2$s，请确认是否退出？", "担保", "担保");
                    break;

            }
        } else if ((data != null) && (data.fromType == 1)) {
            resultData.flag = 1;
        }
        return resultData;
    }

    @Override
    protected BaseResultData onAfterPayRequest(Handler handler) {
        BaseResultData resultData = new BaseResultData();
        resultData.flag = 1;

        DriverPayData data = (DriverPayData) payData;
        // Sends only the order id and driver login data, as a blocking, cancelable request. Its
        // response goes through the base onAfterPayResult, which this class does not override.
        if (data != null) {
            CarTTSPostPayParam carTTSPostPayParam = new CarTTSPostPayParam();
            carTTSPostPayParam.orderId = data.orderId;
            carTTSPostPayParam.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
            carTTSPostPayParam.driverId = DriverApplication.getLoginEngine().getDriverId();

            com.vallalia.net.Request.startRequest(carTTSPostPayParam, ServiceMap.ORDER_AFTER_PAY_CHECK, handler,
                    "正在校验中...", com.vallalia.net.Request.RequestFeature.BLOCK,
                    com.vallalia.net.Request.RequestFeature.CANCELABLE);
            resultData.flag = 0;
        }
        return resultData;
    }

    @Override
    public String getGuaranteePriceHintText() {
        return super.getGuaranteePriceHintText();
    }

    @Override
    protected View onBusinessInfoView() {
        return new PayOrderDetailView(context);
    }

    @Override
    protected void onDealPayResult(int flag, int resultCode, Bundle data) {
        final TTSPayResult payResult = (TTSPayResult) data.get("TTSPayResult");
        if (flag == 2) {
            if (resultCode == PayState.SUCCESS.getCode()) {
                qBackForResult("action", 1, Activity.RESULT_OK, data);
            } else if (resultCode == PayState.ONPAY.getCode()) {
                // Unlike the base, a payment still in progress returns at once with action 5
                // instead of opening the order-list dialog. A guarantee in progress still uses the
                // dialog.
                qBackForResult("action", 5, Activity.RESULT_OK, data);
            } else {
                actFrag.qShowAlertMessage(context.getString(R.string.notice), payResult.statusmsg);
            }
        } else if (flag == 3) {
            if (resultCode == GuaranteeState.GUARANTEE_SUCCESS.getCode()) {
                qBackForResult("action", 7, Activity.RESULT_OK, data);
            } else if (resultCode == GuaranteeState.GUARANTEE_ONPAY.getCode()) {
                qBackToOrderList(payResult.statusmsg);
            } else {
                actFrag.qShowAlertMessage(context.getString(R.string.notice), payResult.statusmsg);
            }
        } else {
            actFrag.qShowAlertMessage(context.getString(R.string.notice), payResult.statusmsg);
        }
    }

    @Override
    public void onHttpStart(NetworkTask task) {

    }

    @Override
    public void onHttpResult(NetworkTask task) {

    }

    @Override
    public void onHttpProgress(Integer integer) {

    }
}
