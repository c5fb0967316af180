/*
 * Immutable holder for one wake-up match: its word index, start and end offsets, and matched text,
 * all set once by the public constructor.
 */
package com.velvalia.sdk.asr;

/**
 * 唤醒结果。
 */
public class WakeupResult {
	/**
	 * 唤醒词索引值。
	 */
	public final int wordIndex;
	
	/** 
	 * 唤醒词所对应的消息流中的起始时间偏移。
	 */
	public final int startTime;
	
	/**
	 * 唤醒词所对应的消息流中的结束时间偏移。
	 */
	public final int endTime;
	
	/**
	 * 被唤醒的文本。
	 */
	public final String word;
	
	public WakeupResult(int wordIndex, int startTime, int endTime, String word)
	{
		this.wordIndex = wordIndex;
		this.startTime = startTime;
		this.endTime = endTime;
		this.word = word;
	}
}
