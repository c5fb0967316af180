package com.preference.driver.ui.activity.workflow;

import com.preference.driver.data.response.TaskListResult;

/**
 * 订单流程中的页面 (弹单页、服务地图页、线路单页): 当前订单和页面所属的地图类型.
 */
public interface OrderWorkflowListener {
    TaskListResult.TaskInfo getTaskInfo();

    /** 页面类型: 1 服务中的地图页 (服务地图页、线路单页), 3 弹单页 */
    int getMapType();
}
