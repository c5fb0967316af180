/*
 * One selectable reason: its text, its id and its type, where 1 is subjective and 2 is objective.
 */
package com.preference.driver.data.response;

public class UnReachableReasons$Reason {
	public String des; // 原因描述
	public int reasonType; // 1主观；2客观
	public int reasonId;
}
