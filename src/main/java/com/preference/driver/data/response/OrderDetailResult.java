/*
 * Response wrapping a single order's TaskInfo as its data.
 */
package com.preference.driver.data.response;

public class OrderDetailResult extends BaseResult {

    public TaskListResult.TaskInfo data;

}
