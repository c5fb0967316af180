/*
 * Request for order details that records how the order arrived: push channel and type, message id,
 * title and content, highway flags, matching state and the driver's position. The highway flags
 * inGb and outGb and the counters times, delayTime and orderMatchType are boxed Integers, so they
 * can be null and must be checked before unboxing. Equality is by identity.
 */
package com.preference.driver.data.send;

import com.meituan.robust.ChangeQuickRedirect;

/**
 *
 * 订单详情
 */
public class OrderDetailParam extends BaseParam {
	public static ChangeQuickRedirect changeQuickRedirect;
	private static final long serialVersionUID = 1L;
	@Override
	public boolean equals(Object o) {
		return o == this;
	}

	public String orderIdList;// 有序订单及单个订单集合
	public String msgContent;// 透传内容（多个包含空格）
	public String dataMap;//push透传数据
	/**
	 * 用于获取订单详情推送信息:"0":小版本管家push通道;"1":appPush通道SDK
	 * "2":迈威通信云透传消息通道;"3":小米消息推送通道;"4"拉单
	 */
	public int pushType;
	/**
	 * 司机Id
	 */
	public int driverId;
	/**
	 * 手机Id
	 */
	public String phoneSign;
	/**
	 * 透传消息Id
	 */
	public String msgId;
	/**
	 * 司机推送来源：0为小版本推送;1为大版本推送
	 */
	public int carPushType;

	/**
	 * 有序单时:duid（进入高速=1,未进入高速=0,未知=-1）
	 */
	public Integer inGb;
	/**
	 * 有序单时:subduid（进入高速=1,未进入高速=0,未知=-1）
     */
	public Integer outGb;
	/**重复接单cunt(巡游车有序单不走抢单，专车未传0)*/
	public Integer times;

	/**
	 * 推送信息
	 */
	public String msgTitle;
	/*
	 * base64 解密用参数
	 */
	public String noReCode;
	/**
	 * Plain strings that stay null unless the sender fills them; nothing here checks or combines
	 * them.
	 */
	public String timeStamp;
	public String randomNum;
	public String key;
	public String uuid;
	/**
	 * 落单时长
	 * */
	public Integer delayTime;
	
	public int errorCode;
	/**
	 * 推送通道:0为其它(默认)不上报；1为个推通道；2为雅车推送SDK；3为小米开放平台SDK;4拉单;
	 */
	public static final int GEXIN_CHANNEL = 1;
	public static final int YACCA_CHANNEL = 2;
	public static final int MIPUSH_CHANNEL = 3;
	public static final int PULL_CHANNEL = 4;
	/**
	 * An unset value reads 0, which puts it in the not-reported case unless it is set to one of
	 * the channel constants above.
	 */
	public int pushChannel;
	
	/**
	 * 0: 管家推送 1:大版本推送
	 */
	public static final int MPUSH_TYPE = 0;
	/**
	 * Values for carPushType; an unset carPushType reads 0 and so equals MPUSH_TYPE.
	 */
	public static final int CARPUSH_TYPE = 1;

	/**
	 * No link between these sub-order fields and orderIdList is enforced here.
	 */
	public String subOrderId;
	public String duid;
	public String subDuid;
	/**
	 * 有序单匹配状态:0:司机离线或者运力不匹配(请求获取单详情),1:匹配条件变化
	 */
	public Integer orderMatchType;

	/**
	 * 司机位置字段纬度
	 */
	public double driverLatitude;
	/**
	 * 司机位置字段经度
	 */
	public double driverLongitude;
}
