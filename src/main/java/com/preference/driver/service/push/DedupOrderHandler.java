/*
 * Filters incoming orders by noReCode against the last 150 accepted orders. The accepted order is
 * exposed through getLastResult, and repeats are logged with code -20. The record list is a
 * synchronized LinkedList. handleMessage does nothing and getLastRecord always returns null.
 */
package com.preference.driver.service.push;

import com.preference.driver.data.response.JPushResult;
import com.preference.driver.manager.TaskRecord;
import com.preference.driver.tools.log.LogRecorder;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public final class DedupOrderHandler implements PushHandler {

    /**
     * 记录抢单过程，最多记录150个订单
     */
    private List<TaskRecord> records = null;
    /**
     * The order from the latest handleOrder call, or null when that call saw a repeat.
     */
    private JPushResult lastResult;

    public DedupOrderHandler() {
        records = Collections.synchronizedList(new LinkedList<TaskRecord>());
    }

    @Override
    public void handleOrder(JPushResult order, int src) {
        lastResult = null;

        String easyCode = order.noReCode;
        boolean contain = false;
        // 判断是否已经接受过,防止多次接到相同的订单显示
        
        for (TaskRecord record : records) {
            // Records with a null or empty noReCode never match, and a null easyCode matches
            // nothing, so such orders are always accepted.
            if (record.noReCode != null && !"".equals(record.noReCode) && record.noReCode.equals(easyCode)) {
                contain = true;
                break;
            }
        }

        if (!contain) { // 不包含时,是有效订单
            lastResult = new JPushResult();
            TaskRecord record = new TaskRecord();

            record.type = order.type;
            record.timeStamp = order.timeStamp;
            record.noReCode = order.noReCode;
            record.msgId = order.msgId;

            // 如果超过设定值需要删除之前的数据
            if (records.size() == 150) {
                // Dropping the head before the append keeps the list capped at 150 entries.
                records.remove(0); // 默认删除最早的数据
            }
            records.add(record);
            lastResult = order;
        } else {
            LogRecorder.getInstance().recordPushResult(order, src, -20);
        }
    }

    @Override
    public void handleMessage(JPushResult message) {
    }

    @Override
    public TaskRecord getLastRecord() {
        return null;
    }

    public JPushResult getLastResult() {
        return lastResult;
    }
}
