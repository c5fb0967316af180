package com.velvalia.sdk.asr;

import com.velvalia.sdk.HciResult;

import hci.asr;

/**
 * 自由说的事件信息。
 */
public final class FreetalkEvent extends HciResult
{
	/**
	 * 检测到开始说话。
	 */
	public static final int VOICE_START = 1;
	
	/**
	 * 检测到结束说话。
	 */
	public static final int VOICE_END = 2;
	
	/**
	 * 无效音频超过最大允许长度。
	 */
	public static final int EXCEEDED_SILENCE = 3;
	
	/**
	 * 尾部无效音频超过最大允许长度。
	 */
	public static final int EXCEEDED_END_SILENCE = 4;
	
	/**
	 * 音频超过最大允许长度。
	 */
	public static final int EXCEEDED_AUDIO = 5;
	
	/**
	 * 音频中包括敲盘，键盘，咳嗽或其他噪音。
	 */
	public static final int NOISE = 6;
	
	/**
	 * This class only loads the library. Unlike most result classes here, it has no native_init
	 * step.
	 */
	static
	{
		asr.load(FreetalkEvent.class);
	}
	
	/**
	 * Events are created on the native side. Compare type() against the constants above, which run
	 * from 1 to 6.
	 */
	private FreetalkEvent() {}
	
	/**
	 * 克隆当前结果。
	 * <p/>
	 * 此方法创建一个包含当前结果所有内容的新结果。该新结果可以脱离SDK的生命周期存在。
	 * 
	 * @return 包含当前结果所有内容的新结果。
	 */
	public native FreetalkEvent clone();

	/**
	 * 获取当前事件到音频开始的时间，单位：毫秒。
	 *
	 * @return 当前事件到音频开始的时间。
	 */
	public native int timestamp();
	
	/**
	 * 获取描述自由说事件的信息字符串。
	 *
	 * @return 描述自由说事件的信息字符串。
	 */
	public native String toString();

	/**
	 * 获取自由说事件类型。
	 *
	 * @return 自由说事件类型。
	 */
	public native int type();
}
