/*
 * Response for choosing a delivery address. Its data holds a first-level list and a second-level
 * list of name and code pairs, plus a hasNext flag that starts as true.
 */
package com.vallalia.model.response;

import com.vallalia.utils.JsonParseable;

import java.util.List;

/**
 * 配送地址
 */

public class DeliveryAddressResult extends BaseResult {

	private static final long serialVersionUID = 1L;
	
	public AddressData data;
	
	public static class AddressData implements JsonParseable {
		
		private static final long serialVersionUID = 1L;

		/** 是否有二级菜单 */
		public boolean hasNext = true;
		
		/** 一级 */
		public List<AddressContent> root = null;
		
		/** 二级 */
		public List<AddressContent> second = null;
		
	}
	
	/**
	 * Unlike the other nested types here, AddressContent implements no interface, and name and
	 * code start as empty strings rather than null.
	 */
	public static class AddressContent {
		
		/** 展示的名称名称 */
		public String name = "";
		
		/** 地址编号 */
		public String code = "";
	}
	
}
