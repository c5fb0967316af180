/*
 * A trip point for one date, holding the areas that TaskInfo keeps in its pointList.
 */
package com.preference.driver.data.response;

import com.vallalia.model.response.BaseResult$BaseData;

import java.util.ArrayList;

public class TaskListResult$TaskInfo$Point implements BaseResult$BaseData {

	public String date; // 日期
	public ArrayList<TaskListResult$TaskInfo$Area> areaList; // 行程信息列表
}
