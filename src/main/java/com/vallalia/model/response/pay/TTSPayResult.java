/*
 * Holds a payment outcome: status flags, amount, serial number and bind-card texts as public
 * fields, optional recommendations, and RefreshFields with one RefreshField (action and value) per
 * card input. An instance can be built three ways. The no-arg constructor leaves it empty. The
 * TTSPostPayResult constructor copies only tprice into price. create() fills every field with
 * fixed literal values and an empty recommendation list.
 */
package com.vallalia.model.response.pay;

import com.vallalia.model.response.BaseResult;
import com.vallalia.model.response.misc.BizRecommendResult;
import com.vallalia.utils.JsonParseable;

import java.util.ArrayList;

public class TTSPayResult extends BaseResult {

	private static final long serialVersionUID = 1L;

	public static final String TAG = "TTSPayResult";

	// 错误状态位
	public boolean flag = false;
	public String status = "";
	public String statusmsg = "";
	// 成功返回
	public String price = "0";//支付金额
	public String serialNumber = "";//交易流水号
	public String amount;// 支付次数
	public String bindCardDesc;// 绑卡文案
	public String payResultCode;//支付流程的错误码或成功码
	public String payResultMsg;//支付结果提示超文本消息体
	public String orderLine;//订单名称

	public String bankName;// 银行名称
	public String bankCard;// 银行卡号
	public String phone;// 手机号
	public String bindCardActivities;// 绑卡送活动内容
	public String bindCardRule;// 绑卡防坑指南信息
	public boolean isChecked;// cs 是否选中 绑卡

	public TTSPayResult() {
	}

	/**
	 * Requires postPayResult and its data to be non-null, or a NullPointerException is thrown.
	 * Every other field keeps its default, for example flag false and serialNumber empty.
	 */
	public TTSPayResult(TTSPostPayResult postPayResult) {
		price = postPayResult.data.tprice;
	}

	/**
	 * Each call yields a new independent instance. Here recommends is set to an empty list,
	 * whereas the no-arg constructor leaves it null.
	 */
	public static TTSPayResult create() {
		TTSPayResult bean = new TTSPayResult();

		bean.flag = false;
		bean.status = "pay.status";
		bean.statusmsg = "pay.statusmsg";
		bean.price = "3564";
		bean.serialNumber = "pom1234567890987";
		bean.amount = "3";
		bean.payResultCode = "ok";
		bean.payResultMsg = "支付成功";
		bean.bindCardDesc = "中信银行-信用卡";
		bean.orderLine = "普通";
		bean.bankName = "中信银行";
		bean.bankCard = "66487676767676767";
		bean.phone = "13800012138";
		bean.bindCardActivities = "绑卡返现活动内容";
		bean.bindCardRule = "pay.bindCardRule";
		bean.isChecked = false;
		bean.recommends = new ArrayList<BizRecommendResult.Recommend>();
		return bean;
	}
	
	public void setAmount(String amount) {
		this.price = amount;
	}

	public RefreshFields refreshPayinfo;
	public ArrayList<BizRecommendResult.Recommend> recommends;

	public static class RefreshFields implements JsonParseable {

		private static final long serialVersionUID = 1L;
		public RefreshField cardHolderName;
		public RefreshField phone;
		public RefreshField password;
		public RefreshField telCode;
		public RefreshField cardHolderId;
		public RefreshField expiredDate;
		public RefreshField cvv2;
	}

	public static class RefreshField implements JsonParseable {

		private static final long serialVersionUID = 1L;

		/**
		 * A constant that the action string can be compared with.
		 */
		public static final String SETVALUE_ACTION = "SETVALUE";

		public String action;
		public String value;
	}
}
