/*
 * Holds one seek bar stop: an integer value and the label drawn under it; the string constructor
 * parses the value and throws NumberFormatException on non-numeric text.
 */
package com.vallalia.view;

public class SeekBarNode {
	private String showName = "";
	private final int value;
	
	public SeekBarNode(int value, String showName) {
		this.value = value;
		this.showName = showName;
	}
	
	public SeekBarNode(String valueString,String showName){
		this.value = Integer.parseInt(valueString);
		this.showName = showName;
	}

	public int getValue() {
		return value;
	}
	
	public String getShowName() {
		return this.showName;
	}
	
	
}
