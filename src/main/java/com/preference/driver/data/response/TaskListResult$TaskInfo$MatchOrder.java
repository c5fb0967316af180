/*
 * Holds a match decision type and its tip text. Both fields are public and are also exposed
 * through getters and setters that read and write the same values.
 */
package com.preference.driver.data.response;

import com.vallalia.model.response.BaseResult.BaseData;

public class TaskListResult$TaskInfo$MatchOrder implements BaseData {

	public int matchOrderType; // 决策类型 1:时间已改变 2:上单已出发
	public String tip;

	public int getMatchOrderType() {
		return matchOrderType;
	}

	public void setMatchOrderType(int matchOrderType) {
		this.matchOrderType = matchOrderType;
	}

	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}
}
