/*
 * A Serializable holder pairing a display description with a target value of any type, plus an
 * optional extra string; all three are public fields.
 */
package com.vallalia.utils;

import java.io.Serializable;

public class SuggestListItem<T> implements Serializable {

	private static final long serialVersionUID = -7850976881564323132L;

	/** 描述 */
	public String describe = null;
	/** 目标数据 */
	public T targetField = null;//target 目标
	public String extra;

	public SuggestListItem() {
		super();
	}

	public SuggestListItem(String desc, T target) {
		super();
		describe = desc;
		targetField = target;
	}
}
