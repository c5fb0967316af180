/*
 * Response that opens the pay-password recovery flow. Its data extends BasePayData, so PayInfo
 * comes with the masked and plain mobile, the follow-up URLs and the items the user must fill in.
 * InputNeedFileds gives one PayNeedItem each for login password, code, trade password and the two
 * identity fields. These names match FindPayPasswordParam's fields, apart from letter case in
 * identitytype and identitycode.
 */
package com.vallalia.pay.data.response;

import com.vallalia.model.response.BaseResult;
import com.vallalia.model.response.pay.PayNeedItem;
import com.vallalia.pay.data.BasePayData;
import com.vallalia.utils.JsonParseable;

public class FindPasswordPrepareResult extends BaseResult {

	public static final String TAG = "FindPasswordPrepareResult";

	private static final long serialVersionUID = 1L;

	// 返回flag
	public boolean flag = false;

	// 返回错误码：0：成功
	public String status = "";

	// 返回错误信息
	public String statusmsg = "";

	public FindPasswordPrepareData data;

	public static class FindPasswordPrepareData extends BasePayData implements BaseData {

		private static final long serialVersionUID = 1L;

		public String inputItemEnc;

		// 加密后的电话号码，可用于史密斯图的展示
		public String displayMobile;

		// 手机号码
		public String mobile;

		// 各种接口url
		public Urls urls;

		// 需要用户输入的项目
		public InputNeedFileds inputNeedFileds;
	}

	/**
	 * Separate from WithdrawPrepareResult.Urls; both have sendVcodeInfo, but this one adds only
	 * the recovery confirmation URL.
	 */
	public static class Urls implements JsonParseable {

		private static final long serialVersionUID = 1L;

		public String retrieveTradePassword; // 忘记交易密码流程走到的确认预支付URL

		public String sendVcodeInfo;
	}

	public static class InputNeedFileds implements JsonParseable {

		private static final long serialVersionUID = 1L;

		public PayNeedItem loginPassword; // 登录密码对象

		public PayNeedItem telCode; // 验证码对象

		public PayNeedItem password; // 交易密码对象

		public PayNeedItem identityType; // 证件类型

		public PayNeedItem identityCode; // 证件号码
	}
}
