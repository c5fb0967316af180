package com.velvalia.sdk.asr;

import com.velvalia.sdk.HciSdk;
import com.velvalia.sdk.HciSession;
import com.velvalia.sdk.audio.IAudioSource;

import hci.asr;

/**
 * “自由说流”识别操作类。
 * <p/>
 * 本操作将使用持续录音的方式来进行自由说。
 * </p>
 */
public class FreetalkStream extends HciSession
{
	/**
	 * The library is loaded before native_init, because native_init is a native method of this
	 * class.
	 */
	static
	{
		asr.load(FreetalkStream.class);
		native_init();
	}
	
	private native static void native_init();
	
	/**
	 * Cloud or local recognition is chosen by which ctor overload the public constructor calls.
	 */
	private native void ctor(HciSdk sdk, CloudAsrConfig config);

	private native void ctor(HciSdk sdk, LocalAsrConfig config);
	
	/**
	 * 构造一个自由说语音识别对象。
	 *
	 * 此构造方法用于在线语音识别。
	 * 
	 * @param hciSdk SDK对象实例。
	 * @param config 在线识别配置对象。
	 */
	public FreetalkStream(HciSdk hciSdk, CloudAsrConfig config)
	{
		// Java requires super to run first. ctor then sets up the cloud recognizer for this
		// session.
		super(hciSdk, true);
		ctor(hciSdk, config);
	}
	
	/**
	 * 构造一个自由说语音识别对象。
	 *
	 * 此构造方法用于离线语音识别。
	 * 
	 * @param hciSdk SDK对象实例。
	 * @param config 离线识别配置对象。
	 */
	public FreetalkStream(HciSdk hciSdk, LocalAsrConfig config)
	{
		// This is the same order as above, but ctor binds a local recognizer instead.
		super(hciSdk, true);
		ctor(hciSdk, config);
	}
	
	/**
	 * 停止语音识别操作。
	 * <p/>
	 * 停止指定的语音识别操作。可以正常停止，也可以立即停止。<br/>
	 * 正常停止将会在语音识别结束后调用回调方法，返回语音识别的结果，立即停止不会产生任何回调调用。
	 * </p>
	 *
	 * @param cancel 为true即为正常停止语音识别并返回结果。否则为立即停止语音识别。不会调用回调方法。
	 */
	public native void stop(boolean cancel);
	
	/**
	 * 开始语音识别操作。
	 * <p/>
	 * <em>此方法将立即返回。识别结果将通过回调函数返回。</em><br/>
	 * 每个实例在同时期只能运行一个语音识别操作，因此如果在操作未完成之前再次启动将会返回BUSY。<br/>
	 * </p>
	 *
	 * @param config 识别操作配置对象。
	 * @param audioSource 提供语音数据的音频源对象。
	 * @param handler 识别操作的回调。
	 * @param keepLooping 为true则循环语音，否则中间不创建重新录音。
	 */
	public native void start(FreetalkConfig config, IAudioSource audioSource, IFreetalkHandler handler, boolean keepLooping);
}
