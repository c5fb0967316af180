package com.velvalia.hcicloudsdk.common.vpr;

import java.util.ArrayList;

/**
 * 
 * <p>
 * 声纹识别的原始结果类
 * </p>
 * 
 */
public final class VprIdentifyResult {

	/**
	 * <p>
	 * 声纹识别的结果列表类
	 * </p>
	 */
	private ArrayList<VprIdentifyResultItem> identifyResultItemList;

	/**
	 * 获取声纹识结果的列表
	 * 
	 * @return 声纹识结果的列表
	 */
	public final ArrayList<VprIdentifyResultItem> getIdentifyResultItemList() {
		return identifyResultItemList;
	}

	/**
	 * <p>
	 * 设置声纹识结果的列表
	 * </p>
	 * 
	 * @param identifyResultItemList
	 *            声纹识结果的列表
	 */
	public final void setIdentifyResultItemList(
			ArrayList<VprIdentifyResultItem> identifyResultItemList) {
		// Holds the given list by reference. Null is accepted, and the getter then returns null.
		this.identifyResultItemList = identifyResultItemList;
	}

}
