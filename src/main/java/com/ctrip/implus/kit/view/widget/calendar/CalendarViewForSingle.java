package com.ctrip.implus.kit.view.widget.calendar;

public class CalendarViewForSingle {
}
