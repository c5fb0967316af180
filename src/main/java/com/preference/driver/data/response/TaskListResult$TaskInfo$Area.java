/*
 * A named area with its type and the spots inside it; Point keeps these in its areaList.
 */
package com.preference.driver.data.response;

import com.vallalia.model.response.BaseResult.BaseData;

import java.util.ArrayList;

public class TaskListResult$TaskInfo$Area implements BaseData {
	public String name; // 区域名称
	public int type; // 上车：0 下车：1 订单类型:255:市内订单,
						// 256:跨区订单,
	public ArrayList<TaskListResult$TaskInfo$Spot> spotList; // 点信息
}
