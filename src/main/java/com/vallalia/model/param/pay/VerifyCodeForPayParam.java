/*
 * SMS code request fields. vcodeType is meant to take TYPE_BALANCE_PAY (1) or TYPE_OTHER (3) but
 * defaults to 0 until it is set, and the string fields start null.
 */
package com.vallalia.model.param.pay;

import com.vallalia.model.param.BaseCommonParam;

/**
 * 后台获取短信验证码接口参数
 */
public class VerifyCodeForPayParam extends BaseCommonParam{

    private static final long serialVersionUID = 1L;

    /** 钱包支付 */
    public static final int TYPE_BALANCE_PAY = 1;
    /** 易宝信用卡支付（类型） */
    public static final int TYPE_OTHER = 3;
    
    public String userId;
    /** uuid */
    public String uuid;
    /** 手机号 */
    public String mobile;
    /**
     * wrapperId and domain are plain strings that are sent only after they are assigned.
     */
    public String wrapperId;
    public String domain;
    /** 类型：1是钱包支付  3是易宝等第三方支付 */
    public int vcodeType;
    /**
     * venderId and userName stay null, and are omitted from the JSON, unless they are set.
     */
    public String venderId; // 钱包充值所需字段
    public String userName;//联系人名称
}
