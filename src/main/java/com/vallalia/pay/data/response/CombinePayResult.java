/*
 * Response to a combined payment: status, payable price, phone, card and service-line text,
 * recommended red packets and a CombineInfo list. Recommendations nest three deep: each Recommend
 * holds a ViewInfo, whose activity list holds Activity labels with a color type. String fields
 * start empty, but both lists and the nested activity list start null.
 */
package com.vallalia.pay.data.response;

import com.vallalia.model.response.BaseResult;
import com.vallalia.pay.data.param.CombineInfo;
import com.vallalia.utils.JsonParseable;

import java.util.List;

public class CombinePayResult extends BaseResult {

	private static final long serialVersionUID = 1L;

	public boolean flag = false;
	// 返回错误码：0：成功
	public String status = "";

	// 应付款
	public String price = "";

	public String statusmsg = "";

	// 手机号，充值需要
	public String phone = "";

	// 银行名称
	public String bankName = "";

	// 卡号
	public String bankCard = "";

	// 客服电话
	public String orderLine = "";

	// 推荐红包
	public List<Recommend> recommends;

	/**
	 * Reuses the request-side CombineInfo type, so one class describes payment parts in both
	 * directions.
	 */
	public List<CombineInfo> combineInfo;

	public static class ViewInfo implements JsonParseable {

		private static final long serialVersionUID = 1L;

		public String id = "";

		// 标题
		public String title = "";

		// 优惠信息icon
		public String icon = "";

		// 内容
		public String content = "";

		public List<Activity> activity;
	}

	public static class Recommend implements JsonParseable {

		private static final long serialVersionUID = 1L;

		public ViewInfo viewInfo;
	}

	public static class Activity implements JsonParseable {

		private static final long serialVersionUID = 1L;

		// 标签文案
		public String label = "";

		// 标签颜色，2为红色
		public String colorType = "";
	}
}
