/*
 * Serializable bag of extra push-message parameters. JPushInfo.getdataMapObj fills it from JSON,
 * and JPushInfo.setDataMapObj turns it back into JSON.
 */
package com.preference.driver.data;

import java.io.Serializable;

/**
 * @Description: 订单推送扩展参数
 * 
 */
public class DataMap implements Serializable{

	/**
	 * NEW_LINE_ONLINE and ORDER_PASSENGER_CANCEL share the value "1", so compare against the
	 * constant meant for the field being read, not against the raw string.
	 */
	public static final String NEW_LINE_ONLINE = "1";

	public static final String ORDER_PASSENGER_CANCEL = "1";

	public static final String ORDER_PASSENGER_JOIN = "0";

	/**
	 * 涨价消息
	 */
	public String content;
	
	/**
	 * 涨价后费用
	 */
	public Double fee;
	
	/**
	 * 1：上线 2：加价
	 */
	public int type;
	
	/**
	 * 匹配补贴
	 */
	public String matchSubsidy;
	
	/**
	 * 执行涨价时间
	 */
	public String startTime;
	
	public String endTime;
	
	/**
	 * 等待接驾时间
	 */
	public String maxArriveTime;
	
	/**
	 * 活动id（补贴类型推送id）
	 */
	public String activityId;

	/**
	 * 透传动作为1（app跳转为player）时，要进入这个页面，需要根据不同的位置跳到不同的接单页
	 */
	public String position;
	
	/**
	 * 重新派单的顺风车单数
	 */
	public String redispatchTotalNum;
	
	/**
	 * 重新派单的顺风车单子的总价
	 */
	public String redispatchTotalCost;
	/**
	 * The fields from here on have no notes; they hold whatever the pushed JSON carries under the
	 * same names.
	 */
	public int flightChgType;
	public String buttonUrl;
	public String schemaUrl;
	public String newOrderTime;
	public String oldOrderTime;
	public String pushId;
	public String messageType;
	public String change;
	public String contentType;
	public String tips;
	public String pushTime;
	public String conflictId;
	public String waitTime;
	public String subsidyReason;
	
	/**
	 * 晚到接单数
	 */
	public String lateUid;
	
	/**
	 * 晚到罚款
	 */
	public String signLateFine;
	
	/**
	 * 准点接单奖励
	 */
	public String signRwd;
	
	public String orderFinishRwd;

	public String randomUUID;

	/**
	 * unlockReson, like fee, is boxed, so it stays null when the JSON omits it, while the int
	 * fields fall back to 0.
	 */
	public Integer unlockReson;
	
}
