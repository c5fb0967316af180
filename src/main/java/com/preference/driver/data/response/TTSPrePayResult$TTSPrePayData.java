/*
 * Serializable result of a prepay request. It holds the order and price-change text, the pay URL,
 * token and form, and four nested objects: pay type info, encrypted pay info, wallet payment
 * fields and error info. payType and payWrapperId are Strings, so their codes must be compared as
 * text. The success and return URL fields sit beside them for matching pages during payment.
 */
package com.preference.driver.data.response;

import com.vallalia.model.response.pay.PayInfo$PayTypeInfo;

import java.io.Serializable;
import java.util.List;

public class TTSPrePayResult$TTSPrePayData implements Serializable {

	private static final long serialVersionUID = 1L;

	public String qorderid;
	public String tgq;
	public String tgqTitle;
	public String newprice;
	public String oldprice;
	public String changePriceTitle;
	public String changePriceContent;

	// 计费策略
	// 微信、支付宝策略：
	// 获取成功的payURL处理方式支持脚本处理，
	// 获取失败的payErrorInfo支持JSON处理，如无特殊url可为空
	// 密文的payInfo可动态展示，返回错误信息
	//
	// 银联、其他策略：
	// 获取成功的payURL全屏页面展示，
	// 获取失败的payErrorInfo仅展示errorMsg
	// 支持其他业务链接的判断
	public String payURL;

	public String payToken;
	public String payType;
	public String payForm;
	/**
	 * 支付地址类型：0直接HTTP打开，1服务器端加密Json解析，2客户端加密Json解析
	 */
	public String payWrapperId;

	/**
	 * Unlike the other three nested objects, this type comes from another package rather than from
	 * the TTSPrePayResult classes.
	 */
	public PayInfo$PayTypeInfo payTypeInfo;
	public TTSPrePayResult$PayInfo payInfo;
	public TTSPrePayResult$WeiXinPayInfo weixinPayInfo;
	public TTSPrePayResult$PayErrorInfo payErrInfo;

	public String payingTip1;
	public String payingTip2;
	public String succMatchURL; // 当不能匹配后返回支付成功页面
	/**
	 * No initializer, so it stays null until set; check it before iterating.
	 */
	public List<String> returnMatchURLs; // 当匹配这类URL时，忽略回退到支付方式选择
	public String domain;
	public String extparams;
	public String business;

}
