/*
 * Response carrying a versioned list of holidays, each with date and workdays strings, a title, a
 * main string, an int duration and a willRest flag.
 */
package com.vallalia.model.response;

import com.vallalia.utils.JsonParseable;

import java.util.ArrayList;

public class HolidaysResult extends BaseResult {

	private static final long serialVersionUID = 1L;

	public static class HolidayData implements BaseResult.BaseData {
		private static final long serialVersionUID = 1L;
		public int ver;
		public ArrayList<Holiday> holidays;
	}

	public HolidayData data;

	public static class Holiday implements JsonParseable {
		private static final long serialVersionUID = 1L;
		public String date;
		public String main;
		public int duration;
		public String title;
		public boolean willRest;
		public String workdays;
	}

}
