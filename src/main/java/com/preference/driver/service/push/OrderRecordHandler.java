/*
 * Keeps the last 150 distinct orders, keyed by noReCode. Each new order's fields are copied into a
 * TaskRecord, which getLastRecord returns until the next call. A repeated order leaves
 * getLastRecord at null and is logged with code -20. findRecord looks up a kept record by the same
 * key.
 */
package com.preference.driver.service.push;

import android.text.TextUtils;

import com.preference.driver.data.response.JPushResult;
import com.preference.driver.manager.TaskRecord;
import com.preference.driver.tools.log.LogRecorder;

import java.util.ArrayList;
import java.util.List;

public final class OrderRecordHandler implements PushHandler {

    /**
     * 记录抢单过程，最多记录150个订单
     */
    private List<TaskRecord> records = null;
    /**
     * Reset to null at the start of each handleOrder, so it reflects only the latest call.
     */
    private TaskRecord currentRecord;

    public OrderRecordHandler() {
        records = new ArrayList<>();
    }

    @Override
    public void handleOrder(JPushResult order, int src) {
        currentRecord = null;

        String easyCode = order.noReCode;
        boolean contain = false;
        // 判断是否已经接受过,防止多次接到相同的订单显示
        if (easyCode != null && !"".equals(easyCode)) {
            for (TaskRecord rec : records) {
                if (rec.noReCode != null && !"".equals(rec.noReCode) && rec.noReCode.equals(easyCode)) {
                    contain = true;
                    break;
                }
            }
        }

        if (!contain) { // 不包含时,是有效订单
            currentRecord = new TaskRecord();
            // Each order id in data is appended to orderIds; a null or empty list leaves orderIds
            // as TaskRecord created it.
            if (order.data != null && !order.data.isEmpty()) {
                for (int i = 0, s = order.data.size(); i < s; ++i) {
                    currentRecord.orderIds.add(order.data.get(i));
                }
            }
            currentRecord.type = order.type;
            currentRecord.src = src;
            currentRecord.drivId = order.drivId;
            // Optional fields are copied only when non-null, so a missing value keeps TaskRecord's
            // own default instead of being overwritten with null.
            if (order.timeStamp != null)
                currentRecord.timeStamp = order.timeStamp;
            if (order.randomNum != null)
                currentRecord.randomNum = order.randomNum;
            if (order.noReCode != null)
                currentRecord.noReCode = order.noReCode;
            if (order.duid != null)
                currentRecord.duid = order.duid;
            if (order.times != null)
                currentRecord.times = order.times;
            if (order.delayTime != null)
                currentRecord.delayTime = order.delayTime;
            if (order.dataMap != null)
                currentRecord.dataMap = order.dataMap;
            if (order.key != null)
                currentRecord.key = order.key;
            if (order.uuid != null)
                currentRecord.uuid = order.uuid;
            if (order.subOrderId != null)
                currentRecord.subOrderId = order.subOrderId;
            if (order.orderMatchType != null)
                currentRecord.orderMatchType = order.orderMatchType;
            if (order.subDuid != null)
                currentRecord.subDuid = order.subDuid;
            // Title and content also skip empty strings, not just null.
            if(!TextUtils.isEmpty(order.msgTitle)){
                currentRecord.msgTitle = order.msgTitle;
            }
            
            if(!TextUtils.isEmpty(order.msgContent)){
                currentRecord.msgContent = order.msgContent;
            }
            currentRecord.msgId = order.msgId;

            // 如果超过设定值需要删除之前的数据
            if (records.size() == 150) {
                // ArrayList.remove(0) shifts the remaining 149 entries down, so index 0 stays the
                // oldest.
                records.remove(0); // 默认删除最早的数据
            }
            records.add(currentRecord);
        } else if (contain) {
            LogRecorder.getInstance().recordPushResult(order, src, -20);
        }
    }

    @Override
    public void handleMessage(JPushResult message) {
    }

    @Override
    public TaskRecord getLastRecord() {
        return currentRecord;
    }

    public TaskRecord findRecord(String taskId){
        // A null or empty taskId returns null at once; handleOrder never compares such codes
        // either.
        if(taskId == null || "".equals(taskId))
            return null;
        
        // Scans from the oldest entry. handleOrder stores a given non-empty noReCode at most once,
        // so at most one record can match.
        for (int i = 0, n = records.size(); i < n; ++i) {
            TaskRecord rec = records.get(i);
            if (rec.noReCode != null 
              && !"".equals(rec.noReCode) 
              && rec.noReCode.equals(taskId)) {
                return rec;
            }
        }
        
        return null;
    }
}
