/*
 * Serializable holder for one aboard user's phone, passenger count and order id; instances fill
 * the aboardUsers list of XianluGroupEntity$XianluChildEntity.
 */
package com.preference.driver.data;

import java.io.Serializable;

public class XianluGroupEntity$XianluChildEntity$XianluChildUserEntity implements Serializable{

	private static final long serialVersionUID = 1L;
	public String passengerPhone;
	public int passengerCount;
	public String userOrderId;
}
