/*
 * Log upload request in which typeName gives the log category, such as one of the three TYPENAME
 * constants, and content holds the text. It extends BaseVerifyParam, so equality is by identity.
 */
package com.preference.driver.data.send;

/**
 *
 * 记录一些log信息和订单信息，主要是为了排查订单后台发单和司机收单有差异的一些场景。
 * 1、通过命令记录推单服务和网络状态等日志
 * 2、记录消息头日志
 * 3、记录业务的关键日志
 */

public class PushRecordLogParam extends BaseVerifyParam {

    private static final long serialVersionUID = 1L;
    
    /**
     * 记录消息头日志信息
     */
    public static final String TYPENAME_ORDER = "analyzeOrder";
    /**
     * 记录推单服务是否存活
     */
    public static final String TYPENAME_PUSHEXIST = "pushServiceExsit";
    /**
     * 记录网络状态
     */
    public static final String TYPENAME_NETWORK = "analyzeNetwork";
    
	//记录日志类型
	public String typeName;

	//要记录的日志内容
	public String content;
}
