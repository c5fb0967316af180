/*
 * Lists the driver report menu entries, pairing each with an Android string resource for its label
 * and an R.id value tagging its menu item.
 */
package com.preference.driver.ui.view;

import com.preference.driver.R;

public enum DriverReportView$DriverReportItem
{
    CHANGE_OUT(R.string.reassignment_online, R.id.tag_menu_change_out),
    CALL_SERVICE(R.string.online_kefu, R.id.tag_menu_online_kefu),
    CAR_BREAK_DOWN(R.string.car_break_down, R.id.tag_menu_car_break_down),
    ROUTE_CHANGE(R.string.route_change, R.id.tag_menu_route_change),
    PASSENGER_BREAK(R.string.passenger_break, R.id.tag_menu_passenger_break),
    ARRIVE_LATE(R.string.arrive_late, R.id.tag_menu_arrive_late),
    CHANGE_BOOKTIME(R.string.change_book_time, R.id.tag_menu_change_book_time),
    CHANGE_BUS_STOP(R.string.change_bus_stop, R.id.tag_menu_change_bus_stop);

    /**
     * String resource ID of the label, taken from each constant's first argument.
     */
    int nameStringID;
    /**
     * R.id value from each constant's second argument, returned by getClickId.
     */
    int clickID;
    
    private DriverReportView$DriverReportItem(int nameId, int clickId)
    {
      this.nameStringID = nameId;
      this.clickID = clickId;
    }
    
    public final int getNameStringId()
    {
      return this.nameStringID;
    }
    
    public final int getClickId()
    {
      return this.clickID;
    }
}
