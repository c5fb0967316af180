package com.preference.driver.data;

import java.io.Serializable;

/**
 * Plain values; nothing here enforces min <= left <= right <= max.
 */
public class DoubleSeekBarBean implements Serializable{
	
	public int max;//最大值
	public int min;//最小值
	public int left;//左游标首次显示的值
	public int right;//右游标首次显示的值
	public int reserve;//保留字段
	public int cells;//分了多少格
}
