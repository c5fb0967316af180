/*
 * Two string lists from a response, kept apart as beginService and toService.
 */
package com.preference.driver.data.response;

import java.util.ArrayList;

public class Restore_orderList$RestoreOrderList {
	public ArrayList<String> beginService;
	public ArrayList<String> toService;
}
