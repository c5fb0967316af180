package com.velvalia.sdk.asr;

import com.velvalia.sdk.HciResult;

import hci.asr;

/**
 * 情绪检测结果。
 */
public final class HciEmotionInfo extends HciResult
{
	/**
	 * 高兴。
	 */
	public final static int HAPPY = 0;
	
	/**
	 * 生气。
	 */
	public final static int ANGRY = 1;
	
	/**
	 * 悲伤。
	 */
	public final static int SAD = 2;
	
	/**
	 * 讨厌。
	 */
	public final static int DISGUSTED = 3;
	
	/**
	 * This class only loads the library and has no native_init step.
	 */
	static
	{
		asr.load(HciEmotionInfo.class);
	}
	
	/**
	 * Obtained through FreetalkAnalysisResult.emotion(index). emotion() is compared against the
	 * constants 0 to 3. Its confidence is documented as [0, 1], while word and gender confidence
	 * use [0, 100], so the values are not directly comparable.
	 */
	private HciEmotionInfo() {}
	
	/**
	 * 克隆当前结果。
	 * <p/>
	 * 此方法创建一个包含当前结果所有内容的新结果。该新结果可以脱离SDK的生命周期存在。
	 * 
	 * @return 包含当前结果所有内容的新结果。
	 */
	public native HciEmotionInfo clone();
	
	/**
	 * 获取情绪检测的可信度。该值范围为[0, 1]。
	 * <p/>
	 * 当该值较低时，情绪检测结果应该重视。
	 * </p>
	 * <p>
	 * 情绪检测的可行性为情绪结果为{@link #emotion()}的可信度。
	 * </p>
	 * <p>
	 * 该数值范围为[0, 1]。
	 * 当该值相对较低的时候，应该加以重视，该数值为0时，转写结果仅供参考。
	 * </p>
	 * 
	 * @return 情绪检测的可信度。
	 */
	public native float confidence();
	
	/**
	 * 获取一段音频的情绪检测识别结果。
	 * <p>
	 * 当一段音频有多个情绪片段时，该方法可以用来指示指定情绪片段的检测的结果。
	 * </p>
	 *
	 * @return 情绪检测结果（高兴，生气，悲伤，讨厌）。
	 * 具体可以参考{@link #HAPPY}、{@link #ANGRY}、{@link #SAD}、{@link #DISGUSTED}。
	 */
	public native int emotion();

	/**
	 * 获取情绪检测结果在音频中的结束时间。单位：毫秒。
	 *
	 * @return 情绪检测结果在音频中的结束时间。
	 */
	public native int endTime();

	/**
	 * 获取情绪检测结果在音频中的开始时间。单位：毫秒。
	 *
	 * @return 情绪检测结果在音频中的开始时间。
	 */
	public native int startTime();
	
	/**
	 * 获取当前结果的文本描述。
	 *
	 * @return 当前结果的文本描述。
	 */
	public native String toString();
}
