/*
 * Serializable per-passenger row for a status list: a selection flag, the user order id, the
 * contact phone and the passenger count.
 */
package com.preference.driver.data;

import java.io.Serializable;

public class PassengerStatusInfo implements Serializable {
	
    private static final long serialVersionUID = 1L;
    // 是否处于选择状态
	public boolean selected;
	public String userOrderId;
	// 乘客联系电话
	public String passengerPhone;
	// 乘客数
	public int passengerCount;
}
