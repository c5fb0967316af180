/*
 * Handles non-order and message pushes. parseOrder and parseMsg each clear the shared jPushInfoes
 * list first and skip a push whose noReCode was already seen. Otherwise they record the push in a
 * 150-entry history and build JPushInfo items that callers read through getJPushInfoes. parseOrder
 * builds one item per order id in result.data, while parseMsg builds a single item with title,
 * content and at most the first order id. Because every call clears the list, it holds only the
 * latest call's output; onLogout wipes the duplicate history.
 */
package com.preference.driver.service.push;

import android.content.Context;

import com.preference.driver.dispatch.MessageDispatcher;
import com.preference.driver.data.JPushInfo;
import com.preference.driver.data.response.JPushResult;
import com.preference.driver.data.response.TaskListResult;
import com.preference.driver.tools.log.PushLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class DealOtherImp implements PushHandler {
	private List<MessageDispatcher.PushRecord> orderInfoes = null;

	/**
	 * A single ArrayList that is emptied and refilled in place. A reference obtained earlier from
	 * getJPushInfoes therefore sees the contents of later calls.
	 */
	private List<JPushInfo> jPushInfoes;
	/**
	 * androidContext
	 */
	private Context context;

	public DealOtherImp(Context context) {
		orderInfoes = Collections
				.synchronizedList(new LinkedList<MessageDispatcher.PushRecord>());
		jPushInfoes = new ArrayList<JPushInfo>();
		this.context = context;
	}

	// push任务列表附加消息
	@Override
	public void parseOrder(final JPushResult result, int noReType) {
		// Cleared before the duplicate check, so a duplicate push leaves callers with an empty
		// list.
		jPushInfoes.clear();
		if (!isDuplicate(result.noReCode)) {
			MessageDispatcher.PushRecord record = new MessageDispatcher.PushRecord();
			record.type = result.type;
			if (result.timeStamp != null) {
				record.timeStamp = result.timeStamp;
			}
			if (result.noReCode != null) {
				record.noReCode = result.noReCode;
			}
			record.msgId = result.msgId;
			addOrderInfo(record);// push消息存到容器
			// Example: data holding three order ids yields three JPushInfo objects. They share
			// type, dataMap and msgId, and each has its own TaskInfo.
			if (result.data != null && !result.data.isEmpty()) {
				int infoCount = result.data.size();
				for (int i = 0; i < infoCount; i++) {
					JPushInfo jInfo = new JPushInfo();
					jInfo.pushType = result.type;
					jInfo.setDataMap(result.dataMap);
					TaskListResult.TaskInfo info = new TaskListResult.TaskInfo();
					info.orderId = result.data.get(i);
					jInfo.setTaskInfo(info);
					jInfo.setMsgId(result.msgId);
					this.jPushInfoes.add(jInfo);
				}
			}

		} else {// 重复订单推送
			PushLogger.getInstance().logPush(result, noReType, -20);

		}
	}

	@Override
	public void parseMsg(final JPushResult result) {
		// A null result returns without clearing, so the previous call's items stay in
		// jPushInfoes.
		if (result != null) {
			jPushInfoes.clear();
			if (!isDuplicate(result.noReCode)) {
				MessageDispatcher.PushRecord record = new MessageDispatcher.PushRecord();
				record.type = result.type;
				record.timeStamp = result.timeStamp;
				record.noReCode = result.noReCode;
				record.dataMap = result.dataMap;
				addOrderInfo(record);// push消息存到容器

				JPushInfo jInfo = new JPushInfo();
				jInfo.pushType = result.type;
				jInfo.setDataMap(result.dataMap);
				jInfo.msgContext = result.msgContent;
				jInfo.msgTitle = result.msgTitle;
				// Only data.get(0) is used, and any further order ids are dropped.
				if (result.data != null && !result.data.isEmpty()) {
					TaskListResult.TaskInfo info = new TaskListResult.TaskInfo();
					info.orderId = result.data.get(0);
					jInfo.setTaskInfo(info);
				}
				jInfo.setMsgId(result.msgId);
				this.jPushInfoes.add(jInfo);
			}
		}

	}

	/**
	 * Title: isDuplicate Description: TODO(判断该订单是否已经重复)
	 * 
	 * @return: boolean
	 */
	private boolean isDuplicate(String msgId) {
		boolean isDuplicate = false;
		// Null or empty ids are never treated as duplicates, so such pushes are always processed
		// and recorded.
		if (msgId != null && !"".equals(msgId)) {
			for (MessageDispatcher.PushRecord item : orderInfoes) {
				if (item.noReCode != null && !"".equals(item.noReCode)) {
					if (item.noReCode.equals(msgId)) {
						isDuplicate = true;
						break;
					}
				}
			}
		}
		return isDuplicate;
	}

	/**
	 * @Title: addOrderInfo
	 * @Description: TODO(该订单没有重复,记录订单)
	 * @return: void
	 */
	private void addOrderInfo(MessageDispatcher.PushRecord record) {
		if (orderInfoes.size() == 150) {// 记录达到150条时删除最老的一条
			orderInfoes.remove(0);
		}
		orderInfoes.add(record);
	}

	@Override
	public MessageDispatcher.PushRecord getOrderInfoes() {
		return null;
	}

	/**
	 * Returns the live list, not a copy. The next parse call clears and refills it.
	 */
	public List<JPushInfo> getJPushInfoes() {
		return jPushInfoes;
	}

	// 切换账号
	@Override
	public void onLogout() {
		if (orderInfoes != null)
			orderInfoes.clear();
	}

}
