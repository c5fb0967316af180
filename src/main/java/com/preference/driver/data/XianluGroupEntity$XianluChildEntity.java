/*
 * Serializable node record holding position, expected and actual times, type, notify state and the
 * list of users aboard. Equality compares only the id field. The departure time is stored raw and
 * formatted by DateUtils each time it is read, with an empty string in place of null. The user
 * list is created lazily, so getUserList never returns null.
 */
package com.preference.driver.data;

import com.preference.driver.tools.DateUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class XianluGroupEntity$XianluChildEntity implements Serializable {
	/**已经通知**/
	public final static int has_noticed =2;
	/**需要通知**/
	public final static int need_notice =1;
	public static final int AREA_START = 1;
	public static final int AREA_PASS = 2;
	public static final int AREA_STAY = 3;
	public static final int AREA_END = 4;
	public double longitude;
	public double latitude;
	public String arriveTime;// 节点预计到达时间
	public String actualArriveTime;// 实际到达时间
	public int stayTime;
	public String name;
	public int index;
	public int id;
	public int type;
	public String day;// 第N天
	public int dotBackground;
	public boolean isNode;
	public int notifyFlag;//1  需要通知，2 已经通知
	public String startTime;
	public String picUrl;
	public String arriveTimeSection;
	public String delayInMin;
	public ArrayList<XianluGroupEntity$XianluChildEntity$XianluChildUserEntity> aboardUsers;

	/**
	 * Kept unformatted; read it through getActualDepardTime, which applies the formatting.
	 */
	private String actualDepardTime;

	private static final long serialVersionUID = 1L;

	public void setActualDepardTime(String actualDepardTime) {
		this.actualDepardTime = actualDepardTime;
	}

	public String getActualDepardTime() {
		String time = DateUtils.formatTimeOrDate(actualDepardTime);
		// A null result becomes an empty string, so callers can show it without a null check.
		if (time == null) {
			time = "";
		}
		return time;
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof XianluGroupEntity$XianluChildEntity && o != null) {
			XianluGroupEntity$XianluChildEntity p = (XianluGroupEntity$XianluChildEntity) o;
			return this.id == p.id;
		} else {
			return false;
		}
	}

	public ArrayList<XianluGroupEntity$XianluChildEntity$XianluChildUserEntity> getUserList() {
		if (aboardUsers == null) {
			// Capacity 0 gives an empty list, and it is stored, so later calls return this same
			// list.
			aboardUsers = new ArrayList<XianluGroupEntity$XianluChildEntity$XianluChildUserEntity>(0);
		}
		return aboardUsers;
	}
}
