/*
 * Turns pushes into JPushInfo objects, dropping any whose noReCode is among the last 150 seen.
 * handleOrder makes one JPushInfo per order id, and handleMessage makes a single one carrying the
 * title, content and first order id. getInfos returns the result of the latest call. hasRecord and
 * addRecord manage the synchronized record list, and getLastRecord always returns null.
 */
package com.preference.driver.service.push;

import android.content.Context;

import com.preference.driver.data.JPushInfo;
import com.preference.driver.data.response.JPushResult;
import com.preference.driver.data.response.TaskListResult.TaskInfo;
import com.preference.driver.manager.TaskRecord;
import com.preference.driver.tools.log.LogRecorder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public final class PushInfoHandler implements PushHandler {

    /**
     * 记录抢单过程，最多记录150个订单
     */
    private List<TaskRecord> records = null;
    /**
     * Cleared at the start of each handle call and returned directly by getInfos, so callers must
     * read it before the next call.
     */
    private List<JPushInfo> infos;
    private Context context;

    public PushInfoHandler(Context context) {
        records = Collections.synchronizedList(new LinkedList<TaskRecord>());
        infos = new ArrayList<>();
        this.context = context;
    }

    @Override
    public void handleOrder(JPushResult order, int src) {
        // Cleared even for a repeat, so a repeated order leaves getInfos empty.
        infos.clear();
        if (!hasRecord(order.noReCode)) {
            TaskRecord record = new TaskRecord();

            record.type = order.type;
            if (order.timeStamp != null)
                record.timeStamp = order.timeStamp;
            if (order.noReCode != null)
                record.noReCode = order.noReCode;
            record.msgId = order.msgId;
            // The record is stored before the infos are built, so the same noReCode is rejected
            // next time even when data is empty.
            addRecord(record);

            if (order.data != null && !order.data.isEmpty()) {
                // For example, data ["A","B"] yields two infos with orderIds A and B, both sharing
                // the push's type, dataMap and msgId.
                for (int i = 0, s = order.data.size(); i < s; ++i) {
                    JPushInfo info = new JPushInfo();
                    info.pushType = order.type;
                    info.setDataMap(order.dataMap);
                    TaskInfo info2 = new TaskInfo();

                    info2.orderId = order.data.get(i);
                    info.setTaskInfo(info2);
                    info.setMsgId(order.msgId);
                    infos.add(info);
                }
            }
        } else {
            LogRecorder.getInstance().recordPushResult(order, src, -20);
        }
    }

    @Override
    public void handleMessage(JPushResult message) {
        // A null message returns before clearing, so getInfos still holds the previous call's
        // result.
        if (message == null) return;
        infos.clear();

        // A repeated message ends with infos empty and nothing logged, whereas handleOrder logs
        // -20.
        if (!hasRecord(message.noReCode)) {
            TaskRecord record = new TaskRecord();
            record.type = message.type;
            // Unlike handleOrder, these fields are copied even when null, and dataMap is kept in
            // the record as well.
            record.timeStamp = message.timeStamp;
            record.noReCode = message.noReCode;
            record.dataMap = message.dataMap;
            addRecord(record);

            JPushInfo info = new JPushInfo();
            info.pushType = message.type;
            info.setDataMap(message.dataMap);
            info.msgContext = message.msgContent;
            info.msgTitle = message.msgTitle;
            if (message.data != null && !message.data.isEmpty()) {
                TaskInfo info2 = new TaskInfo();
                // Only the first order id is used; any further ids are ignored.
                info2.orderId = message.data.get(0);
                info.setTaskInfo(info2);
            }
            info.setMsgId(message.msgId);
            infos.add(info);
        }
    }
    
    private boolean hasRecord(String easyCode){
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
        return contain;
    }

    private void addRecord(TaskRecord record) {
        // 如果超过设定值需要删除之前的数据
        if (records.size() == 150) {
            records.remove(0); // 默认删除最早的数据
        }

        records.add(record);
    }

    @Override
    public TaskRecord getLastRecord() {
        return null;
    }

    public List<JPushInfo> getInfos() {
        return infos;
    }
}
