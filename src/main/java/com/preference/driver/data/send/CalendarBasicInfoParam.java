/*
 * Calendar query parameters. year and month are Integers and may be null, date is free text, and
 * equals matches only the same instance.
 */
package com.preference.driver.data.send;

public class CalendarBasicInfoParam extends BaseParam {

    public Integer year;
    public Integer month;
    public String phoneSign;
    public int driverId;
    public String date;

	@Override
	public boolean equals(Object o) {
		return this == o;
	}
}
