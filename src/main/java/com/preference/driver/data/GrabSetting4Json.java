/*
 * Serializable grab-settings object with a getter and a setter for each field, shaped for JSON:
 * service types, car types, days, an hour configuration and two int flags. The arrays and the hour
 * config are stored and returned by reference, not copied, so a caller changing an array also
 * changes this object.
 */
package com.preference.driver.data;

import com.preference.driver.data.response.GrabSettingResult;

import java.io.Serializable;

public class GrabSetting4Json implements Serializable{

	private String[] serviceTypeList;//服务类型列表
	private String[] carTypeList;//车型
	private String[] dayList;//星期(1-6，表示每天)
	private GrabSettingResult.HourConfig hourConfig;//小时设置 JSON
	/**
	 * isValid and autoCancel read 0 until they are set.
	 */
	private int isValid;//是否生效(0:否，1:是)
	private int autoCancel;//是否自动取消到更大单
	
	public void setServiceTypeList(String[] serviceTypeList) {
		this.serviceTypeList = serviceTypeList;
	}
	public String[] getServiceTypeList() {
		return serviceTypeList;
	}
	public void setCarTypeList(String[] carTypeList) {
		this.carTypeList = carTypeList;
	}
	public String[] getCarTypeList() {
		return carTypeList;
	}
	public void setDayList(String[] dayList) {
		this.dayList = dayList;
	}
	public String[] getDayList() {
		return dayList;
	}
	public void setHourConfig(GrabSettingResult.HourConfig hourConfig) {
		this.hourConfig = hourConfig;
	}
	public GrabSettingResult.HourConfig getHourConfig() {
		return hourConfig;
	}
	public void setIsValid(int isValid) {
		this.isValid = isValid;
	}
	public int getIsValid() {
		return isValid;
	}
	public void setAutoCancel(int autoCancel) {
		this.autoCancel = autoCancel;
	}
	public int getAutoCancel() {
		return autoCancel;
	}
	
}
