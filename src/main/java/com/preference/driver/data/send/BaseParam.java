/*
 * Abstract base for request parameters that gives every subclass a phone sign, driver id and city
 * code, plus paging and direction constants. Because equals is redeclared abstract, each request
 * type must define for itself when two requests count as the same.
 */
package com.preference.driver.data.send;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

/**
 * 
 * 请求基类（主要比较两次请求是否一致）
 *
 */

public abstract class BaseParam implements Serializable {

	public static ChangeQuickRedirect changeQuickRedirect;

	private static final long serialVersionUID = 1L;
	
	/**
	 * 手机Id
	 */
	public String phoneSign;
	/**
	 * 司机Id
	 */
	public int driverId;

	/**分页 */
    public final  static int PAGE_SIZE_LIST  = 25;
    //操作方向:向上操作
    public final static int TOP_OPER_DIRECTION = 1;
    //操作方向：向下操作
    public final static  int BOTTOM_OPER_DIRECTION = 0;

    //城市编码
	public  String cityCode;
	
	@Override
	public abstract boolean equals(Object o) ;
}
