package com.velvalia.sdk.asr;

import com.velvalia.sdk.HciResult;

import hci.asr;

/**
* 语法识别回调事件。
* <p/>
* <em>本对象已废弃，不再使用。</em></br>
* 使用{@link com.velvalia.sdk.asr.FreetalkEvent}替代。
* </p>
*/
public final class GrammarEvent extends HciResult {
	/**
	 * 检测到开始说话事件。
	 */
	public static final int VOICE_START = 1;
	/**
	 * 检测到说话结束事件。
	 */
	public static final int VOICE_END = 2;
	/**
	 * 超过指定时间静音。
	 */
	public static final int EXCEEDED_SILENCE = 3;
	/**
	 * 超过指定时间尾部静音。
	 */
	public static final int EXCEEDED_END_SILENCE = 4;
	/**
	 * 超过设定值识别时长。
	 */
	public static final int EXCEEDED_AUDIO = 5;
	/**
	 * 检测到噪音。
	 */
	public static final int NOISE = 6;
	
	/**
	 * This class only loads the library and has no native_init step.
	 */
	static
	{
		asr.load(GrammarEvent.class);
	}
	
	/**
	 * Package-private so GrammarStream.start can create a new event object for each start. The
	 * type codes 1 to 6 match those in FreetalkEvent.
	 */
	GrammarEvent() {}
	
	/**
	 * 克隆当前对象。
	 * <p/>
	 * 此方法创建一个包含当前对象内容的新对象。新对象可以脱离SDK的生命周期存在。
	 *
	 * @return 当前事件对象的副本。
	 */
	public native GrammarEvent clone();
	
	/**
	 * 获取当前事件在音频流上的时间戳。
	 * </p>
	 * 人为计算的结果，当前事件到音频流头部之间累计的音频时长，单位：毫秒。
	 * 当出现错误时，可能为负数。
	 * 
	 * @return 事件在音频流上的时间戳。
	 */
	public native int timestamp();
	
	/**
	 * 获取当前事件对象的文本描述。
	 *
	 * @return 当前事件对象的文本描述。
	 */
	public native String toString();
	
	/**
	 * 获取事件类型标识。
	 * <p/>
	 * 事件类型为：VOICE_START=1、VOICE_END=2、EXCEEDED_SILENCE=3、EXCEEDED_END_SILENCE=4、EXCEEDED_AUDIO=5、NOISE=6
	 * </p>
	 * 
	 * @return 事件类型标识。
	 */
	public native int type();
}
