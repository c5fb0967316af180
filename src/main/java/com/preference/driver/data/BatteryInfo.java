/*
 * Serializable holder for battery readings: status, plug and health codes, each with a string
 * form, plus level, scale, presence, technology, voltage and temperature.
 */
package com.preference.driver.data;

import java.io.Serializable;

public class BatteryInfo implements Serializable{

    public int status;
	public String statusString;
	public int plugged;

	public String pluggedString;
	public int health;
	public String healthString;
	public int level;
	public int scale;
	public boolean present;
	public String technology;
	public int voltage;
	public int temperature;
}
