/*
 * Routes each push to a lazily created handler chosen by its numeric type. classifyType maps the
 * type to one of four categories, and parseOrders calls the matching handler and returns it so the
 * caller can read that handler's results. Message and non-order pushes share one DealOtherImp,
 * which uses parseMsg for messages and parseOrder for non-order pushes. Both parse methods are
 * synchronized on the factory, so each handler is created once and never called concurrently
 * through it.
 */
package com.preference.driver.service.push;

import android.content.Context;

import com.preference.driver.data.response.JPushResult;

/**
 * @ClassName: PushOrderFactory
 * @Description:类描述--推送订单的分类
 * 
 */
public class PushOrderFactory {
	private PushHandler orderHandler;// 推送任务订单
	private PushHandler notOrderHandler;// 推送非任务订单
	private PushHandler filterOrderHandler;// 过滤的推送
	private Context context;

	public PushOrderFactory(Context context) {
		this.context = context;
	}

	public synchronized PushHandler parseOrders(JPushResult result, int noReType) {
		PushHandler pushHandler = null;
		// classifyType always returns one of the four constants, so one case always runs and the
		// returned handler is non-null.
		enum_type type = classifyType(result.type);
		switch (type) {
		case TYPE_ORDER:
			if (orderHandler == null) {
				orderHandler = new DealOrderImpl();
			}
			orderHandler.parseOrder(result, noReType);
			pushHandler = orderHandler;
			break;
		case TYPE_NOT_ORDER:
		case TYPE_MSG:
			if (notOrderHandler == null) {
				notOrderHandler = new DealOtherImp(context);
			}
			if (type == enum_type.TYPE_MSG) {
				notOrderHandler.parseMsg(result);
			} else {
				notOrderHandler.parseOrder(result, noReType);
			}
			pushHandler = notOrderHandler;
			break;
		case TYPE_FILTER_ORDER:
			if (filterOrderHandler == null) {
				filterOrderHandler = new DealFilterImpl(context);
			}
			filterOrderHandler.parseOrder(result, noReType);
			pushHandler = filterOrderHandler;
			break;
		default:
			break;

		}
		return pushHandler;
	}

	public synchronized PushHandler parseMsg(JPushResult jPushResult) {
		// Creates or reuses the same DealOtherImp that parseOrders uses for TYPE_NOT_ORDER and
		// TYPE_MSG, so both paths share one duplicate history.
		if (notOrderHandler == null) {
			notOrderHandler = new DealOtherImp(context);
		}
		notOrderHandler.parseMsg(jPushResult);
		return notOrderHandler;
	}

	/**
	 * @Title: classifyType
	 * @Description: TODO(对推送消息进行分类)
	 * @return: enum_type
	 */
	private enum_type classifyType(int type) {
		// Unlisted types, including 0 and negative values, fall to TYPE_ORDER. For example, 16
		// gives TYPE_FILTER_ORDER, 11 gives TYPE_NOT_ORDER and 101 gives TYPE_MSG.
		enum_type orderType;
		switch (type) {
		case 10:
		case 11:
		case 12:
			orderType = enum_type.TYPE_NOT_ORDER;
			break;
		case 13:
		case 14:
		case 501:
		case 301:
		case 19:
		case 21:
		case 25:
		case 26:
		case 27:
		case 101:
		case 102:
		case 103:
		case 104:
		case 105:
		case 106:
			orderType = enum_type.TYPE_MSG;
			break;
		case 15:
		case 16:
			orderType = enum_type.TYPE_FILTER_ORDER;
			break;
		default:
			orderType = enum_type.TYPE_ORDER;
			break;
		}
		return orderType;
	}

	/**
	 * @ClassName: enum_type
	 * @Description:类描述--推送订单类型
	 */
	public enum enum_type {
		/**
		 * @Fields TYPE_ORDER :PUSH任务消息
		 */
		TYPE_ORDER,
		/**
		 * @Fields TYPE_NOT_ORDER:PUSH非任务消息
		 */
		TYPE_NOT_ORDER,
		TYPE_FILTER_ORDER, TYPE_MSG,
	}

	// 切换帐号
	public void onLogout() {
		// Only the order and non-order handlers are reset. filterOrderHandler keeps its duplicate
		// history across account switches.
		if (orderHandler != null)
			orderHandler.onLogout();
		if (notOrderHandler != null)
			notOrderHandler.onLogout();
	}

	/**
	 * Returns null until a TYPE_ORDER push has been parsed.
	 */
	public PushHandler getOrderType() {
		return orderHandler;
	}
}
