/*
 * Serializable value that pairs a LatLng point with a display name; the point is set in the
 * constructor and has no setter.
 */
package com.preference.driver.data;

import java.io.Serializable;

/**
 * 此类用于描述自定义overlay内容
 */
public class SpotOverlayItem implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private LatLng point;
	public String name;
	
	/**
	 * 构造函数
	 */
	public SpotOverlayItem(LatLng point1, String name1) {
		point = point1;
		name = name1;
	}
	
	
	public LatLng getLatLng()
	{
		return point;
	}

}
