/*
 * Defines the contract shared by the push handlers: two entry points take a parsed push, and
 * getLastRecord reports on the latest order.
 */
package com.preference.driver.service.push;

import com.preference.driver.data.response.JPushResult;
import com.preference.driver.manager.TaskRecord;

public interface PushHandler {
    
    /**
     * 处理推送结果，按noReCode去重
     */
    void handleOrder(JPushResult order, int src);

    /**
     * 只对消息执行该方法
     */
    void handleMessage(JPushResult message);

    /**
     * 获取最近一次操作的订单记录
     */
    TaskRecord getLastRecord();
}
