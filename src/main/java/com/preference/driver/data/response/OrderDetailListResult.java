/*
 * Response whose data is a list of TaskInfo order details.
 */
package com.preference.driver.data.response;

import java.util.ArrayList;

/**
 * 响应
 */
public class OrderDetailListResult extends BaseResult {

    private static final long serialVersionUID = 1L;

    public ArrayList<TaskListResult.TaskInfo> data;
}
