/*
 * Result object whose getters are all native; its static block calls asr.load for the class first.
 * The no-argument constructor makes the empty result that GrammarShortAudio and GrammarStream pass
 * into their native calls.
 */
package com.velvalia.sdk.asr;

import com.velvalia.sdk.HciResult;

import hci.asr;

/**
 * 关键词识别结果。
 * <p/>
 * <em>本对象已废弃，不再使用。</em></br>
 * 使用{@link com.velvalia.sdk.asr.FreetalkResult}替代。
 * </p>
 */
public class GrammarResult extends HciResult {
	static
	{
		asr.load(GrammarResult.class);
	}
	
	GrammarResult() { }
	/**
	 * The boolean is ignored; it only gives GrammarSyncResult a separate constructor to reach
	 * through super(true).
	 */
	GrammarResult(boolean dummy) {}
	
	/**
	 * 创建结果副本。
	 */
	public native GrammarResult clone();
	
	/**
	 * 获取第N个可选结果的关键词识别信息。</br>
	 * 可选结果优先级逐渐降低。
	 */
	public native GrammarTextResult alternative(int n);
	
	/**
	 * 获取关键词识别结果可选项个数。
	 */
	public native int alternativeCount();
	
	/**
	 * 获取本次识别结果对应输入音频流中的结束位置。单位：毫秒。
	 */
	public native int endTime();
	
	/**
	 * 获取本次识别结果对应输入音频流中的开始位置。单位：毫秒。
	 */
	public native int startTime();
	
	/**
	 * 获取单结果格式的关键词识别结果信息，包括拼音、标点、音素等。</br>
	 * 此方法等同于<code>alternative(0)</code>。
	 * 
	 * @see #alternative(int)
	 */
	public native GrammarTextResult textResult();
	
	/**
	 * 获取包含所有关键词识别结果的文本描述。
	 */
	public native String toString();

}
