package com.velvalia.sdk.asr;

import com.velvalia.sdk.HciResult;

import hci.asr;

/**
 * 性别检测结果。
 */
public final class HciGenderInfo extends HciResult
{
	/**
	 * 女性。
	 */
	public static final int FEMALE = 0;
	
	/**
	 * 男性。
	 */
	public static final int MALE = 1;
	
	/**
	 * This class only loads the library and has no native_init step.
	 */
	static
	{
		asr.load(HciGenderInfo.class);
	}
	
	/**
	 * Obtained through FreetalkAnalysisResult.gender(). gender() is compared against FEMALE (0) or
	 * MALE (1).
	 */
	private HciGenderInfo() {}
	
	/**
	 * 克隆当前结果。
	 * <p/>
	 * 此方法创建一个包含当前结果所有内容的新结果。该新结果可以脱离SDK的生命周期存在。
	 * 
	 * @return 包含当前结果所有内容的新结果。
	 */
	public native HciGenderInfo clone();
	
	/**
	 * 获取性别检测结果的可信度。
	 * <p/>
	 * 该结果为识别到{@link #gender()}的可信度。<br/>
	 * 该数值范围为[0, 100]。当该数值的结果比较低的时侯，性别检测结果应该重视。
	 * </p>
	 *
	 * @return 性别检测结果的可信度。范围为[0, 100]。
	 */
	public native float confidence();
	
	/**
	 * 获取性别检测结果（男或者女）。
	 * </p>
	 * 结果为{@link #FEMALE}或者{@link #MALE}。<br/>
	 * 当检测结果相对较低的时候，需要重视。
	 * </p>
	 *
	 * @return 性别检测结果（男或者女）。
	 */
	public native int gender();
	
	/**
	 * 获取当前结果的文本描述。
	 *
	 * @return 当前结果的文本描述。
	 */
	public native String toString();
}
