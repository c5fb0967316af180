/*
 * Request body for a combined payment of one order. It carries the order and amount, card and
 * holder data, voice-pay credit, password, payToken and the combineInfo text. The @JSONType orders
 * list fixes the key order, which matches the declaration order.
 */
package com.vallalia.pay.data.param;

import com.alibaba.fastjson.annotation.JSONType;
import com.vallalia.model.param.BaseParam;

@JSONType(orders = { "domain", "business", "order", "amount", "venderOrderId",
	"bankId", "cardNo", "pbankId", "expiredDate", "cvv2", "idType",
	"cardHolderId", "cardHolderName", "phone", "payForm", "telCode",
	"payWrapperId", "bindCard", "userId", "credit", "password",
	"cardInfo", "payToken", "combineInfo" })
public class CombinePayParam extends BaseParam {

	private static final long serialVersionUID = 1L;

	public String domain;

	public String business;

	public String order;

	public String amount;

	public String venderOrderId;

	public String bankId;

	public String cardNo;

	// 合作方标记银行卡
	public String pbankId;

	public String expiredDate;

	public String cvv2;

	public String idType;

	public String cardHolderId;

	public String cardHolderName;

	public String phone;

	public String payForm;

	public String telCode;

	public String payWrapperId;

	public String bindCard;

	public String userId;

	// 语音支付参数
	public String credit;

	// 密码输入
	public String password;

	// 快钱网银借记卡
	public String cardInfo;

	public String payToken;

	// Holds already-serialized JSON text, which fastjson writes as a quoted string rather than
	// merging it in as a nested object.
	public String combineInfo; // json
}
