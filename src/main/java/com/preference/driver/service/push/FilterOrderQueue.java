/*
 * Keeps orders whose grab result needs server-side filtering by passing each one to
 * PushDataManager.saveTask; the single instance is created lazily.
 */
package com.preference.driver.service.push;

import com.preference.driver.data.response.TaskListResult.TaskInfo;

/**
 * 轮选订单: 抢单结果需服务端分批筛选 (filterFlag 2) 的订单保存下来, 等 extraTime 后查询筛选结果.
 */
public class FilterOrderQueue {
    private static FilterOrderQueue instance;

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized FilterOrderQueue getInstance() {
        if (instance == null) {
            instance = new FilterOrderQueue();
        }
        return instance;
    }

    public void addFilterOrder(TaskInfo task) {
        PushDataManager.saveTask(task);
    }
}
