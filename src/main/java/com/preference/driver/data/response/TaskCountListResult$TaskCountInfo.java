/*
 * A count for one task type, shaped as BaseListData so it can sit in a list.
 */
package com.preference.driver.data.response;

import com.preference.driver.data.BaseListData;

public class TaskCountListResult$TaskCountInfo extends BaseListData {

	private static final long serialVersionUID = 1L;
	public int count;
	public int type;

	/**
	 * Id and cursor id are both the type as text, e.g. type 3 gives "3", so two entries with the
	 * same type share an id.
	 */
	@Override
	public String getRealId() {
		return String.valueOf(type);
	}

	@Override
	public String getRealCursorId() {
		return String.valueOf(type);
	}
}
