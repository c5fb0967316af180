/*
 * Wraps one insurance flag with a getter and setter; the field is also public, so both paths reach
 * the same value.
 */
package com.preference.driver.data.response;

import com.vallalia.model.response.BaseResult.BaseData;

public class TaskListResult$TaskInfo$InsureOrder implements BaseData {
	public int eptRunInsurance;// 什么单 0-闲时 1-跑单

	public int getEptRunInsurance() {
		return eptRunInsurance;
	}

	public void setEptRunInsurance(int eptRunInsurance) {
		this.eptRunInsurance = eptRunInsurance;
	}
}
