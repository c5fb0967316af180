package com.velvalia.sdk.asr;

import com.velvalia.sdk.HciSdk;
import com.velvalia.sdk.HciSession;
import com.velvalia.sdk.audio.IAudioSource;

import hci.asr;

/**
 * 语音唤醒组件。
 *
 * 持续收集音频，并在满足唤醒规则，向回调方法返回唤醒操作的结果。
 * </p>
 */
public class WakeupSession extends HciSession
{
	/**
	 * The library is loaded before native_init, because native_init is a native method of this
	 * class.
	 */
	static
	{
		asr.load(WakeupSession.class);
		native_init();
	}
	
	private native static void native_init();
	
	/**
	 * Wakeup accepts only LocalAsrConfig; there is no cloud overload.
	 */
	private native void ctor(HciSdk sdk, LocalAsrConfig config);
	
	/**
	 * 构造一个唤醒器。
	 * <p/>
	 * 唤醒操作可以长时间采集音频，不受音频长度影响。
	 * 操作结果通过回调方法返回，配置信息通过本唤醒器配置属性提供。
	 * </p>
	 * 
	 * @param hciSdk SDK对象实例。
	 * @param config 唤醒器配置对象。
	 */
	public WakeupSession(HciSdk hciSdk, LocalAsrConfig config)
	{
		// Java requires super to run first. ctor then sets up the local wakeup engine for this
		// session.
		super(hciSdk, true);
		ctor(hciSdk, config);
	}
	
	/**
	 * 将唤醒的结果手工变更到指定序号的唤醒条件。
	 * <p/>
	 * wordIndex 为0时，即为取消本次唤醒。<br/>
	 * 不为0时，应该是唤醒值列表中的元素序号。
	 * </p>
	 * <p>
	 * 等同于以空字符串作为唤醒词调用{@link #manualWakeup(int, String)}。
	 * </p>
	 *
	 * @param wordIndex 唤醒词索引。注意，序号从1开始计算，0代表没有匹配结果。
	 */
	public void manualWakeup(int wordIndex)
	{
		// The word is left empty, so only wordIndex decides the result. Indexes start at 1, and 0
		// cancels the wakeup. Example: 2 selects the second wake word in the list.
		manualWakeup(wordIndex, "");
	}
	
	/**
	 * 将唤醒的结果手工变更到指定序号的唤醒条件。
	 * <p/>
	 * wordIndex 为0时，即为取消本次唤醒。<br/>
	 * 不为0时，应该是唤醒值列表中的元素序号。
	 * <br/>
	 * 如果wakeupWord为空字符串，则只根据wordIndex进行手工唤醒。
	 * </p>
	 *
	 * @param wordIndex 唤醒词索引，此索引数值和唤醒词传递的参数相同。注意，序号从1开始计算，0代表没有匹配结果。
	 * @param wakeupWord 手工唤醒词，如果传入空字符串，则只根据wordIndex的序号进行处理。
	 */
	public native void manualWakeup(int wordIndex, String wakeupWord);
	
	/**
	 * 恢复在语音唤醒过程中停止的录音，并继续进行语音识别。
	 * </p>
	 */
	public native void resume();
	
	/**
	 * 以异步方式，通过输入音频源，启动唤醒操作。
	 * <p/>
	 * 此方法将立即返回。唤醒结果程往在回调函数中返回。
	 * 唤醒操作启动后，如果检查到没有指定为长静音退出的条件，将会在连续输入的音频流中一直采集并进行唤醒分析。
	 * </p>
	 *
	 * @param config 语音唤醒操作配置对象。
	 * @param audioSource 输入音频流数据源，可以是无限长度的语音源。
	 * @param wakeupHandler 唤醒操作的回调对象。
	 * @param now 是否立即开始语音录制。如果为false，将不会激活音频采集设备，此时请手动调用{@link IAudioSource#record()}激活音频采集设备。
	 *
	 * @see WakeupConfig
	 * @see IAudioSource
	 * @see IWakeupHandler
	 */
	public native void start(WakeupConfig config, IAudioSource audioSource, IWakeupHandler wakeupHandler, boolean now);
	
	/**
	 * 中止唤醒操作。
	 * <p/>
	 * 此方法将立即返回。唤醒操作将被终止。已经结束的语音将不会受任何影响。
	 * </p>
	 *
	 * @param async true告诉本方法立即返回。false则等待停止完成后返回。
	 *
	 * @see #start(WakeupConfig, IAudioSource, IWakeupHandler, boolean)
	 */
	public native void stop(boolean async);
}
