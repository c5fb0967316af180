package com.velvalia.sdk.asr;

import com.velvalia.sdk.HciResult;

import hci.asr;

/**
 * 关键词识别结果信息。
 * <p/>
 * <em>本对象已废弃，不再使用。</em></br>
 * 使用{@link com.velvalia.sdk.asr.FreetalkTextResult}替代。
 * </p>
 */
public final class GrammarTextResult extends HciResult
{
	/**
	 * This class only loads the library and has no native_init step.
	 */
	static
	{
		asr.load(GrammarTextResult.class);
	}
	
	/**
	 * Obtained through GrammarResult.alternative(n) or textResult(). textResult() is documented as
	 * equal to alternative(0).
	 */
	private GrammarTextResult() {}
	
	/**
	 * 克隆当前对象。
	 * <p/>
	 * 此方法创建一个包含当前对象内容的新对象。新对象可以脱离SDK的生命周期存在。
	 *
	 * @return 当前对象的副本。
	 */
	public native GrammarTextResult clone();
	
	/**
	 * 获取转写信息的置信度。
	 * <p>
	 * 置信度为转写文本的可信度。
	 * 大多数情况下，根据不同的语音，转写的结果不可能百分百正确。有的时候根据音频无法正确转写，那么置信度就会相应的降低。
	 * </p>
	 * <p>
	 * 该数值范围为[0, 100]。
	 * 当该值相对较低的时候，应该加以重视，该数值为0时，转写结果仅供参考。
	 * </p>
	 * 
	 * @return 获取转写信息的置信度。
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
	 * 获取所有的关键词识别信息的格式化文本。
	 * 
	 * @return 所有的关键词识别信息的格式化文本。
	 */
	public native String text();
	
	/**
	 * 获取文本描述此对象。
	 *
	 * @return 文本描述此对象。
	 */
	public native String toString();
}
