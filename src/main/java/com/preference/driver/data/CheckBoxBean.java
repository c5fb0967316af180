/*
 * Serializable id and name with a checked flag that starts as false.
 */
package com.preference.driver.data;

import java.io.Serializable;

public class CheckBoxBean implements Serializable{
	
	public String  id;
	public String  name;
	public boolean  isChecked = false;
}
