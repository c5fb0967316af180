/*
 * Wraps the list of per-type task counts; countList has no initializer, so it is null until set.
 */
package com.preference.driver.data.response;

import java.util.ArrayList;

public class TaskCountListResult$TaskCountData {
	public ArrayList<TaskCountListResult$TaskCountInfo> countList;
}
