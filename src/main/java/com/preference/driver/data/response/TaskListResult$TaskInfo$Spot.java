package com.preference.driver.data.response;

import com.vallalia.model.response.BaseResult.BaseData;

import java.util.ArrayList;

public class TaskListResult$TaskInfo$Spot implements BaseData {

	private static final long serialVersionUID = 1L;

	public int type; // 点的类型 0:出发点 1:停靠点 2:追加点 3:人份去点(乘客)
	public double latitude;
	public double longitude;
	public String name; // 点名，如果没有名字给出详细地址
	public String arriveTime; // 建议到达时间
	public String arriveTimeSection; // 建议到达时间区间
	public String actualDepartTime; // 实际离开时间
	public String departTime; // 建议离开时间
	public String picUrl; // 下发图片或设置图片
	/**
	 * Unlike the other times here, a long rather than a String; unset reads 0.
	 */
	public long actualArriveTime; // 实际到达时间
	public int id; // 点 id
	/**
	 * An unset value reads 0, the same as the failure code.
	 */
	public int notifyFlag; // 是否需要通知乘客
							// 1：已通知
							// 0：通知失败
	public int delayInMin; // 超时
	public int stayTime; // 停留时长
	public ArrayList<TaskListResult$TaskInfo$AboardUsers> aboardUsers; // 点中的人List 联合体
}
