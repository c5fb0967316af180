/*
 * Runs the shared flow of one payment screen. The constructor copies domain, wrapper id and pay
 * token from payData into payCommonInfo and lets a subclass add its own fields. Each public step
 * (before-pay request and result, after-pay request and result, final pay result, back press)
 * delegates to a protected hook. Steps report through BaseResultData, where the base code sets
 * flag 0 on success or once a request is sent and 1 otherwise. Leaving the screen goes through
 * actFrag.qBackForResult with an "action" code in the bundle, and payCommonInfo.payToken is shared
 * state that a before-pay result can replace.
 */
package com.vallalia.pay.controller;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.preference.driver.R;
import com.vallalia.model.param.pay.TTSPayCommonInfo;
import com.vallalia.model.response.BaseResult;
import com.vallalia.model.response.pay.TTSPayResult;
import com.vallalia.model.response.pay.TTSPostPayResult;
import com.vallalia.model.response.pay.TTSPrePayResult;
import com.vallalia.net.IServiceMap;
import com.vallalia.net.NetworkParam;
import com.vallalia.net.task.SecureHttpTask;
import com.vallalia.pay.activity.BasePayFragment;
import com.vallalia.pay.data.BasePayData;
import com.vallalia.pay.data.BaseResultData;
import com.vallalia.pay.data.BeforePayNecessaryInfo;
import com.vallalia.pay.utils.GuaranteeState;
import com.vallalia.pay.utils.PayState;
import com.vallalia.utils.IBaseActFrag;
import com.vallalia.utils.dlg.AlertDialog;

public abstract class BasePayController {

	public static final String TAG = "BasePayController";

	protected final BasePayData payData;
	protected final Context context;
	protected final IBaseActFrag actFrag;
	public TTSPayCommonInfo payCommonInfo;

	/**
	 * Sets the process-wide SecureHttpTask flag from payThrough.reqHttpFlag. "ON" in any letter
	 * case turns it on and any other non-empty value turns it off. A null payThrough or an empty
	 * flag leaves the previous setting in place.
	 */
	private void buildReqHttpOpenFlag(){
		if (payData.payInfo.payThrough == null)
			return;

		if (!TextUtils.isEmpty(payData.payInfo.payThrough.reqHttpFlag)) {
			SecureHttpTask.SECURE_HTTP_OPEN_STATUS = "ON".equalsIgnoreCase(payData.payInfo.payThrough.reqHttpFlag);
		}
	}

	public BasePayController(final IBaseActFrag actFrag, final BasePayData payData) {
		this.actFrag = actFrag;
		this.payData = payData;

		context = actFrag.getContext();
		// assemblePayParam runs inside the base constructor, so a subclass's onAssemblePayParam
		// runs before that subclass's own fields are initialized. It should read only payData and
		// the base fields set above.
		payCommonInfo = assemblePayParam();
	}

	public TTSPayCommonInfo assemblePayParam() {
		/**
		 * 将支付参数中的reqHttpFlag告知Http任务类;
		 */
		buildReqHttpOpenFlag();
		TTSPayCommonInfo mPayCommonPayInfo = new TTSPayCommonInfo();
		mPayCommonPayInfo.domain = payData.payInfo.domain;
		mPayCommonPayInfo.wrapperIdforVerifyCodeForPay = payData.payInfo.payWrapperId;
		mPayCommonPayInfo.payToken = payData.payInfo.payToken;
		// The hook's boolean is ignored; the object is returned whether or not the subclass filled
		// it.
		onAssemblePayParam(mPayCommonPayInfo);
		return mPayCommonPayInfo;
	}

	protected abstract boolean onAssemblePayParam(TTSPayCommonInfo mPayCommonPayInfo);

	public boolean alwaysExpandPayArea() {
		return false;
	}

	protected abstract boolean onContainsBeforePayRequest(IServiceMap what);

	public boolean containsBeforePayRequest(IServiceMap what) {
		return onContainsBeforePayRequest(what);
	}

	protected abstract BaseResultData onBeforePayRequest(Handler handler, BeforePayNecessaryInfo info);

	public BaseResultData beforePayRequest(final Handler handler, final BeforePayNecessaryInfo info) {
		return onBeforePayRequest(handler, info);
	}

	protected abstract BaseResultData onBeforePayResult(NetworkParam param, BasePayFragment frag);

	public BaseResultData beforePayResult(NetworkParam param, BasePayFragment frag) {
		final BaseResult result = param.result;
		if (result instanceof TTSPrePayResult && ((TTSPrePayResult) result).data != null) {
			final TTSPrePayResult prePayResult = (TTSPrePayResult) result;
			// Only a non-empty token that differs from the current one replaces it. Later requests
			// built from payCommonInfo then carry the newest token, and the subclass hook runs
			// after this update.
			if (!TextUtils.isEmpty(prePayResult.data.payToken) && !prePayResult.data.payToken.equals(payCommonInfo.payToken)) {
				payCommonInfo.payToken = prePayResult.data.payToken;
			}
		}
		return onBeforePayResult(param, frag);
	}

	protected abstract boolean onContainsAfterPayRequest(IServiceMap what);

	public boolean containsAfterPayRequest(IServiceMap what) {
		return onContainsAfterPayRequest(what);
	}

	protected abstract BaseResultData onAfterPayRequest(Handler handler);

	public BaseResultData afterPayRequest(final Handler handler) {
		return onAfterPayRequest(handler);
	}

	/**
	 * bstatus.code 0 counts as success: the response is wrapped as a TTSPayResult under
	 * "TTSPayResult", the screen returns with action 1, and flag becomes 0. Any other code shows
	 * bstatus.des and leaves flag 1. param.result must be a TTSPostPayResult or the cast throws.
	 */
	protected BaseResultData onAfterPayResult(NetworkParam param) {
		BaseResultData resultData = new BaseResultData();
		resultData.flag = 1;

		final TTSPostPayResult postPayResult = (TTSPostPayResult) param.result;
		if (postPayResult.bstatus.code == 0) {
			Bundle data = new Bundle();
			data.putSerializable("TTSPayResult", new TTSPayResult(postPayResult));
			qBackForResult("action", 1, Activity.RESULT_OK, data);
			resultData.flag = 0;
		} else {
			actFrag.qShowAlertMessage(context.getString(R.string.notice), postPayResult.bstatus.des);
		}
		return resultData;
	}

	public BaseResultData afterPayResult(NetworkParam param) {
		return onAfterPayResult(param);
	}

	protected abstract View onBusinessInfoView();

	public View businessInfoView() {
		return onBusinessInfoView();
	}

	public View businessPriceInfoView() {
		return null;
	}

	public View businessRuleInfoView() {
		return null;
	}

	public String getGuaranteePriceHintText() {
		return "支付金额";
	}

	public void dealPayResult(int flag, int resultCode, Bundle data) {
		onDealPayResult(flag, resultCode, data);
	}

	protected void onDealPayResult(int flag, int resultCode, Bundle data) {
		// data must be non-null and hold a TTSPayResult under "TTSPayResult". Flag 2 is checked
		// against PayState codes and flag 3 against GuaranteeState codes. Success returns with
		// action 1 or 7, an in-progress state opens the order-list dialog, and every other case,
		// including any other flag, only shows statusmsg.
		final TTSPayResult payResult = (TTSPayResult) data.get("TTSPayResult");

		if (flag == 2) {
			if (resultCode == PayState.SUCCESS.getCode()) {
				qBackForResult("action", 1, Activity.RESULT_OK, data);
			} else if (resultCode == PayState.ONPAY.getCode()) {
				qBackToOrderList(payResult.statusmsg);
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

	protected void qBackForResult(String name, int value, int resultCode, Bundle data) {
		// The code is written into the caller's own bundle, so the returned bundle carries both
		// the payment data and the action.
		data.putInt(name, value);
		actFrag.qBackForResult(resultCode, data);
	}

	protected void qBackToOrderList(String statusmsg) {
		// The dialog cannot be cancelled by back or an outside touch, so its single button is the
		// only way out; it returns RESULT_OK with action 3 in a new, otherwise empty bundle.
		AlertDialog dialog = new AlertDialog.Builder(context)
				.setTitle(R.string.notice)
				.setMessage(statusmsg)
				.setCancelable(false)
				.setPositiveButton("查看订单列表", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Bundle data = new Bundle();
						qBackForResult("action", 3, Activity.RESULT_OK, data);
					}
				}).create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	protected abstract BaseResultData onBackPressed();

	public BaseResultData backPressed() {
		return onBackPressed();
	}

	protected int getPayType() {
		int paytype = 0;
		// Maps the first entry of payTypeList to a screen kind: types 6 and 7 give 3, and every
		// other type, known or not, gives 2 (type 4 gives 2, for example). The list must hold at
		// least one entry, since get(0) throws on an empty list.
		switch (payData.payInfo.payTypeList.get(0).type) {
			case 1: {
				paytype = 2;
				break;
			}
			case 3: {
				paytype = 2;
				break;
			}

			case 4: {
				paytype = 2;
				break;
			}

			case 5: {
				paytype = 2;
				break;
			}

			case 6: {
				paytype = 3;
				break;
			}

			case 7: {
				paytype = 3;
				break;
			}

			case 8: {
				paytype = 2;
				break;
			}

			default: {
				paytype = 2;
				break;
			}
		}
		return paytype;
	}
}
