/*
 * Response data for a menu badge: its count, menu, new-message flag and notice text.
 */
package com.preference.driver.data.response;

public class RedPointResult$RedPointData extends BaseResult {
	public int type;
	public int menuId; // 1 服务　2个人
	public int count;
	public String menuAlias;
	public boolean hasNew;// 有新消息
	public String notice; // 广播等新消息
}
