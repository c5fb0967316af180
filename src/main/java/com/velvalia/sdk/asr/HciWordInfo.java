package com.velvalia.sdk.asr;

import com.velvalia.sdk.HciResult;

import hci.asr;

/**
 * Holds the details of one word, as returned by FreetalkTextResult.word(index). type() is a bit
 * mask, so test a flag with (type() & N) != 0 rather than with equality. Example: N | P is 0x03.
 * Bits 0x20 and 0x40 have no constant here. startTime and endTime are relative to this
 * transcription.
 */
public final class HciWordInfo extends HciResult
{
	/**
	 * 位标志：当前词为数字。
	 * <p/>
	 * 此标志反应到{@link #type()}中。
	 * </p>
	 */
	public final static int N = 0x01;

	/**
	 * 位标志：当前词为标点符号。
	 * <p/>
	 * 此标志反应到{@link #type()}中。
	 * </p>
	 */
	public final static int P = 0x02;

	/**
	 * 位标志：当前词为声音停顿。
	 * <p/>
	 * 此标志反应到{@link #type()}中。
	 * </p>
	 */
	public final static int S = 0x04;

	/**
	 * 位标志：当前词为语气词。
	 * <p/>
	 * 此标志反应到{@link #type()}中。
	 * </p>
	 */
	public final static int M = 0x08;

	/**
	 * 位标志：当前词为描述词。
	 * <p/>
	 * 此标志反应到{@link #type()}中。
	 * </p>
	 */
	public final static int D = 0x10;

	/**
	 * 位标志：当前词为专有名词。
	 * <p/>
	 * 此标志反应到{@link #type()}中。
	 * </p>
	 */
	public final static int U = 0x80;
	
	/**
	 * This class only loads the library and has no native_init step.
	 */
	static
	{
		asr.load(HciWordInfo.class);
	}
	
	/**
	 * Instances are created only by native code, never by callers.
	 */
	private HciWordInfo() {}
	
	/**
	 * 克隆当前结果。
	 * <p/>
	 * 此方法创建一个包含当前结果所有内容的新结果。该新结果可以脱离SDK的生命周期存在。
	 * 
	 * @return 包含当前结果所有内容的新结果。
	 */
	public native HciWordInfo clone();
	
	/**
	 * 获取词条的置信度。
	 * <p>
	 * 置信度为词条的可信度。
	 * 大多数情况下，根据不同的语音，转写的结果不可能百分百正确。有的时候根据音频无法正确转写，那么置信度就会相应的降低。
	 * </p>
	 * <p>
	 * 该数值范围为[0, 100]。
	 * 当该值相对较低的时候，应该加以重视，该数值为0时，转写结果仅供参考。
	 * </p>
	 * 
	 * @return 获取词条的置信度。
	 */
	public native float confidence();

	/**
	 * 获取转写过程中，文本所对应的拼音。
	 * <p>
	 * 当{@link com.velvalia.sdk.asr.GrammarConfig#setOutputPinyin(boolean)}设置为true时，将获得此内容。
	 * </p>
	 * 
	 * @return 转写过程中，文本所对应的拼音。
	 */
	public native String pinyin();
	
	/**
	 * 获取当前词相对于此条转写的结束时间。单位：毫秒。
	 *
	 * @return 当前词相对于此条转写的结束时间。
	 */
	public native int endTime();
	
	/**
	 * 获取当前词的文本描述。
	 *
	 * @return 当前词的文本描述。
	 */
	public native String toString();
	
	/**
	 * 获取当前词相对于此条转写的开始时间。单位：毫秒。
	 *
	 * @return 当前词相对于此条转写的开始时间。
	 */
	public native int startTime();

	/**
	 * 获取当前词分类。
	 *
	 * @return 当前词分类。
	 * 
	 * @see #N
	 * @see #P
	 * @see #S
	 * @see #M
	 * @see #D
	 * @see #U
	 */
	public native int type();

	/**
	 * 获取当前词的字符串。
	 * <p/>
	 * 当要求输出标点符号时（{@link FreetalkConfig#outputPunctuation(boolean)}），本方法将会按要求输出标点符号
	 * </p>
	 *
	 * @return 当前词的字符串。
	 */
	public native String word();
}
