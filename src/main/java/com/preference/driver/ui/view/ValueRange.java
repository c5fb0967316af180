/*
 * Contract for objects that report an integer lower and upper bound.
 */
package com.preference.driver.ui.view;

/**
 * 最小值,最大值范围接口
 * 
 * 
 */
public interface ValueRange {
	public int getMinValue();

	public int getMaxValue();
}
