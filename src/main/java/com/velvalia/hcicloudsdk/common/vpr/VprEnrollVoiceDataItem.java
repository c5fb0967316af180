package com.velvalia.hcicloudsdk.common.vpr;

/**
 * <p>
 * 用于表示声纹注册语音的类 每个类对象表示一段注册语音数据
 * </p>
 * 
 * 
 */
public class VprEnrollVoiceDataItem {

	/**
	 * <p>
	 * 注册语音数据
	 * </p>
	 */
	private byte[] voiceData;

	/**
	 * 注册语音的长度
	 */
	private int voiceDataLen;

	/**
	 * <p>
	 * 获取注册语音数据数据
	 * </p>
	 * 
	 * @return 注册语音数据
	 */
	public byte[] getVoiceData() {
		return voiceData;
	}

	/**
	 * <p>
	 * 设置注册语音数据
	 * </p>
	 * 
	 * @param voiceData
	 *            注册语音数据
	 */
	public void setVoiceData(byte[] voiceData) {
		this.voiceData = voiceData;
	}

	/**
	 * <p>
	 * 获取注册语音的数据长度
	 * </p>
	 * 
	 * @return 注册语音的数据长度
	 */
	public int getVoiceDataLen() {
		return voiceDataLen;
	}

	/**
	 * <p>
	 * 设置注册语音的数据长度
	 * </p>
	 * 
	 * @param voiceDataLen
	 *            注册语音的数据长度
	 */
	public void setVoiceDataLen(int voiceDataLen) {
		// The length is kept apart from the array and is never compared with voiceData.length
		// here; callers keep the two consistent.
		this.voiceDataLen = voiceDataLen;
	}

}
