/*
 * One page of tasks: the orderList, a count, an isEnd flag and the ids of the last order and the
 * last re-dispatch order.
 */
package com.preference.driver.data.response;

import java.util.ArrayList;

public class TaskListResult$TaskInfoData extends BaseResult {
	public boolean isEnd;
	public String lastOrderId;
	public String lastReDispatchOrderId;
	public int count;
	public ArrayList<TaskListResult.TaskInfo> orderList;
}
