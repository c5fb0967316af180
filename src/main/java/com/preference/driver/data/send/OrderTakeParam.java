/*
 * Order-taking request that records how the order was grabbed, where the click came from, the
 * driver's position, prices and anti-repeat fields. Its equals counts two requests as the same
 * when they share a non-null order id and the same clickFrom, ignoring position, the auto flag and
 * every other field.
 */
package com.preference.driver.data.send;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 *
 * 接单参数
 */

public class OrderTakeParam extends BaseParam {
	public static ChangeQuickRedirect changeQuickRedirect;
	public static final int ORDER_GRAB_MANUAL = 0;
	public static final int ORDER_GRAB_AUTO = 1;
	//2:认领
	public static final int ORDER_GRAB_SETTINGS_AUTO = 2;
	public static final int FROM_NEW_PUSH_ORDER = 1;
	public static final int FROM_ORDER_LIST = 2;
	public static final int FROM_DESIGNATE_ORDER = 7;
	//有序单推送
	public static final int FROM_ORDER_SETTING_ASSIGN =13;
	private static final long serialVersionUID = 1L;

	@Override
	public boolean equals(Object o) {
		// A patch held in changeQuickRedirect may answer first; when it reports isSupported its
		// Boolean result is returned and the checks below are skipped.
		PatchProxyResult result = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 6510,
				new Class[]{Object.class});
		if (result.isSupported) {
			return (Boolean) result.result;
		}
		if (o == this)
			return true;
		if (o == null)
			return false;
		if (o instanceof OrderTakeParam) {
			OrderTakeParam param = (OrderTakeParam) o;
			// Example: orderId "A1" with clickFrom 2 on both gives true, while the same order with
			// clickFrom 0 and 2 gives false, so grabs of one order from different sources stay
			// separate.
			if (orderId != null && orderId.equals(param.orderId) && clickFrom == param.clickFrom) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 订单ID字符串
	 */
	public String orderId;
	/**
	 * 自动接单标识
	 */
	public Integer auto;
	/**
	 * 当前地址位置
	 */
	public String location;
	/**
	 * 经度
	 */
	public double longitude;
	/**
	 * 纬度
	 */
	public double latitude;
	/**重复接单cunt（未传为0）*/
	public Integer times;
	/**
	 * 级别分（巡游车有序单不走抢单，专车未传0）
	 */
	public double tipPrice;
	/**订单具体来源,0: 订单数据库(包括订阅、小版本推送落单)1: 消息推送，2:订单列表(包括确认接单和抢单)3：二次进入-巡游车有序单确认页4:点击抢单按钮-巡游车有序单抢单按钮点击*/
	public int clickFrom;
	/**为要进入高速公路=1 不要进入=0 未识别=-1 */
	public Integer inGb;
	/** 被WG点击的抢单，用来区分正常抢单和网关点击的重复抢单。正常抢单为0，WG重复抢单为1 */
	public int clickByWG = 0;
	/** duid */
	public String duid;
	/** duid */
	public String subDuid;
	/** orderId */
	public String subOrderId;
	/** 指导价 */
	public double subTipPrice;
	/** 随机数 */
	public String randomNum;
	/** 加密时间戳 */
	public String encryptTimeStamp;
	/** 重复抢单标识 */
	public String noReCode;
	/** 指定单上的duid */
	public String oldDuid;
	/**
	 * 0 订单匹配，1 运力变化，-1(默认值) 无值时兼容老版本，不上传
	 */
	public int orderMatchType;
	public String phoneSign;
	public int driverId;
}
