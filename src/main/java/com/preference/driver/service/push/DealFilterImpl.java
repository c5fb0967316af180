/*
 * Filters repeated pushes. parseOrder checks the incoming noReCode against up to 150 remembered
 * PushRecords. A new push is recorded and exposed through getJPushResult, while a repeat is logged
 * and leaves that result null. onLogout empties the remembered records, so the next account starts
 * with no history.
 */
package com.preference.driver.service.push;

import android.content.Context;

import com.preference.driver.dispatch.MessageDispatcher;
import com.preference.driver.data.response.JPushResult;
import com.preference.driver.tools.log.PushLogger;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class DealFilterImpl implements PushHandler {
	/**
	 * Oldest-first history of accepted pushes, capped at 150 by addOrderInfo. The wrapper
	 * synchronizes each single add, remove and clear call.
	 */
	private List<MessageDispatcher.PushRecord> orderInfoes = null;

	private JPushResult pushResult;

	public DealFilterImpl(Context context) {
		orderInfoes = Collections
				.synchronizedList(new LinkedList<MessageDispatcher.PushRecord>());
	}

	@Override
	public void parseOrder(JPushResult result, int i) {
		//防止复制添加最后一个数
		pushResult = null;
		if (!isDuplicate(result.noReCode)) {
			pushResult = new JPushResult();
			MessageDispatcher.PushRecord record = new MessageDispatcher.PushRecord();
			record.type = result.type;
			record.timeStamp = result.timeStamp;
			record.noReCode = result.noReCode;
			record.msgId = result.msgId;
			addOrderInfo(record);// 新push消息存到容器
			pushResult = result;
		} else {
			PushLogger.getInstance().logPush(result, i, -20);// 重复订单推送
		}
	}

	/**
	 * @Title: isDuplicate
	 * @Description: TODO(判断该订单是否已经重复)
	 * @param taskId
	 * @return: boolean
	 */
	private boolean isDuplicate(String taskId) {
		boolean isDuplicate = false;
		// Linear scan in which records with a null or empty noReCode never match. A null or empty
		// taskId can therefore never count as a duplicate.
		for (MessageDispatcher.PushRecord item : orderInfoes) {
			if (item.noReCode != null && !"".equals(item.noReCode)) {
				if (item.noReCode.equals(taskId)) {
					isDuplicate = true;
					break;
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
		// With 150 records stored, the next new push removes index 0, the oldest, before
		// appending, so the size stays at 150.
		if (orderInfoes.size() == 150) {// 记录达到150条时删除最老的一条
			orderInfoes.remove(0);
		}
		orderInfoes.add(record);
	}

	@Override
	public MessageDispatcher.PushRecord getOrderInfoes() {
		return null;
	}
	
	public JPushResult getJPushResult() {
		return pushResult;
	}

	// 切换帐号
	@Override
	public void onLogout() {
		if (orderInfoes != null)
			orderInfoes.clear();
	}

	@Override
	public void parseMsg(JPushResult jPushResult) {

	}
}
