package com.velvalia.sdk.asr;

import com.velvalia.sdk.HciResult;

import hci.asr;

/**
 * 自由说转写结果。
 *
 * 本对象只应用于自由说功能。
 */
public final class FreetalkTextResult extends HciResult
{
	/**
	 * The library is loaded before native_init, because native_init is a native method of this
	 * class.
	 */
	static
	{
		asr.load(FreetalkTextResult.class);
		native_init();
	}
	
	private native static void native_init();
	
	/**
	 * Obtained through FreetalkResult.alternative or textResult. word(i) takes indexes from 0 to
	 * wordCount() minus 1; for 3 words, those are 0, 1 and 2.
	 */
	private FreetalkTextResult() {}
	
	/**
	 * 克隆当前结果。
	 * <p/>
	 * 此方法创建一个包含当前结果所有内容的新结果。该新结果可以脱离SDK的生命周期存在。
	 * 
	 * @return 包含当前结果所有内容的新结果。
	 */
	public native FreetalkTextResult clone();
	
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
	 * 获取转写文本所对应的拼音。
	 *
	 * @return 转写文本所对应的拼音。
	 */
	public native String pinyin();
	
	/**
	 * 获取当前候选转写结果的文本内容。
	 * <p/>
	 * 通过获取该结果对象的文本信息，而无需再次解析其他转写结果对象。
	 *
	 * @return 当前候选转写结果的文本。
	 */
	public native String text();
	
	/**
	 * 获取描述自由说转写结果的信息字符串。
	 * <p/>
	 * 此方法将返回一个可读的描述自由说转写结果文本的信息。
	 * 此方法将返回所有识别结果和所有词信息，可能返回的是可读性低的长文件，通常使用此方法将在JSON解析器中执行以查看结果。
	 *
	 * @return 描述自由说转写结果的信息字符串。
	 */
	public native String toString();
	
	/**
	 * 获取指定的词信息。
	 * <p/>
	 * 根据传入的序号（注意，序号从0开始），返回此候选的转写结果中，指定序号的词的信息（置信度、开始时间、结束时间、拼音信息）。
	 * 此方法的返回值可能为NULL，应该预先检查。
	 *
	 * @param index 词的信息的索引序号。
	 *
	 * @return 当指定词不存在时，可能返回NULL，否则将返回词的信息。
	 */
	public native HciWordInfo word(int index);
	
	/**
	 * 获取本次转写的总词数。
	 *
	 * @return 本次转写的总词数。
	 */
	public native int wordCount();
}
