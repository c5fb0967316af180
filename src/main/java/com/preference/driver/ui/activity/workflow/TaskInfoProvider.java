/*
 * Host-activity contract that gives AMapFragment the task whose route it draws.
 */
package com.preference.driver.ui.activity.workflow;

import com.preference.driver.data.response.TaskListResult;

public interface TaskInfoProvider {
    public TaskListResult.TaskInfo getTaskInfo();
}
