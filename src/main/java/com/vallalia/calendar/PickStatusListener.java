/*
 * Callbacks a month view fires for a completed pick, a held press, and a release.
 */
package com.vallalia.calendar;

public interface PickStatusListener {

	public void onPick(CalendarListMonth target, Day pickDay);
	
	public void onPressDown(CalendarListMonth target, Day downDay);
	
	public void onReleaseUp(CalendarListMonth target, Day upDay);
}
