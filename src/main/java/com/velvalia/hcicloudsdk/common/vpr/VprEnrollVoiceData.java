package com.velvalia.hcicloudsdk.common.vpr;

import java.util.ArrayList;

/**
 * <p>
 * 声纹注册语音
 * 
 * 计算机端的注册语音数据是VprEnrollVoiceDataItem类的集合类
 * </p>
 * 
 */
public final class VprEnrollVoiceData {

	/**
	 * 注册语音数据列表，内含多条注册语音
	 */
	private ArrayList<VprEnrollVoiceDataItem> enrollVoiceDataList;

	/**
	 * <p>
	 * 注册语音数据的数量
	 * </p>
	 */
	private int enrollVoiceDataCount;

	/**
	 * <p>
	 * 获取多段注册语音数据
	 * 
	 * 获取注册语音数据的集合，容纳了注册需要的语音数据，类型为{@link com.velvalia.hcicloudsdk.common.vpr.VprEnrollVoiceDataItem VprEnrollVoiceDataItem},
	 * 用户需要创建VprEnrollVoiceDataItem的链表对象，并利用要注册的语音数据填充该链表，再传入enrollVoiceDataList
	 * </p>
	 * 
	 * @return 返回声纹注册语音数据的链表
	 */
	public final ArrayList<VprEnrollVoiceDataItem> getEnrollVoiceDataList() {
		return enrollVoiceDataList;
	}

	/**
	 * <p>
	 * 设置多段注册语音数据的链表
	 * </p>
	 * 
	 * @param enrollVoiceDataList
	 *            声纹注册语音数据的链表对象
	 */
	public final void setEnrollVoiceDataList(
			ArrayList<VprEnrollVoiceDataItem> enrollVoiceDataList) {
		// Keeps the caller's list itself, not a copy, so items added to it afterwards become part
		// of this object.
		this.enrollVoiceDataList = enrollVoiceDataList;
	}

	/**
	 * <p>
	 * 获取注册语音总数据量
	 * </p>
	 * 
	 * @return 注册语音的总数量
	 */
	public final int getEnrollVoiceDataCount() {
		return enrollVoiceDataCount;
	}

	/**
	 * <p>
	 * 注册语音的总数量
	 * </p>
	 * 
	 * @param enrollVoiceDataCount
	 *            注册语音的总数量
	 */
	public final void setEnrollVoiceDataCount(int enrollVoiceDataCount) {
		// The count is stored apart from the list and is never compared with its size here;
		// callers set both so they agree.
		this.enrollVoiceDataCount = enrollVoiceDataCount;
	}

}
