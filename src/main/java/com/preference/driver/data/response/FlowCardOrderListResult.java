/*
 * Response envelope whose data is directly a list of TaskInfo orders.
 */
package com.preference.driver.data.response;

import java.util.ArrayList;

public class FlowCardOrderListResult extends BaseResult {

    public ArrayList<TaskListResult.TaskInfo> data;

}
