package com.velvalia.sdk.asr;

import com.velvalia.sdk.HciResult;

import hci.asr;

/**
 * 自由说语音数据分析结果。
 */
public final class FreetalkAnalysisResult extends HciResult
{
	/**
	 * The library is loaded before native_init runs because native_init is itself a native method
	 * of this class. Both run once, when the class is first initialized.
	 */
	static
	{
		asr.load(FreetalkAnalysisResult.class);
		native_init();
	}
	
	/**
	 * No Java code outside this class can construct one. Instances are handed out by native
	 * methods such as FreetalkResult.analysis().
	 */
	private FreetalkAnalysisResult() {}
	
	private native static void native_init();
	
	/**
	 * 克隆当前结果。
	 * <p/>
	 * 此方法创建一个包含当前结果所有内容的新结果。该新结果可以脱离SDK的生命周期存在。
	 * 
	 * @return 包含当前结果所有内容的新结果。
	 */
	public native FreetalkAnalysisResult clone();
	
	/**
	 * 获取语音的平均音量。
	 * <p/>
	 * 将所有分段的平均值相加，再除以分段数。
	 *
	 * @return 语音的平均音量。
	 */
	public native float avgVol();
	
	/**
	 * 获取情绪检测的结果数量。
	 *
	 * @return 情绪检测的结果数量。
	 */
	public native int emotionCount();

	/**
	 * 获取指定索引的情绪检测结果。
	 *
	 * @param index 情绪检测结果的索引号。
	 *
	 * @return 指定索引的情绪检测结果。
	 */
	public native HciEmotionInfo emotion(int index);

	/**
	 * 获取语音的最大音量。
	 *
	 * @return 语音的最大音量。
	 */
	public native float maxVol();
	
	/**
	 * 获取性别检测的结果。
	 *
	 * @return 性别检测的结果。
	 */
	public native HciGenderInfo gender();
	
	/**
	 * 获取语速。
	 *
	 * @return 语速。
	 */
	public native float speed();
	
	/**
	 * 获取描述自由说语音数据分析结果的信息字符串。
	 *
	 * @return 描述自由说语音数据分析结果的信息字符串。
	 */
	public native String toString();
}
