package com.velvalia.sdk.asr;

import com.velvalia.sdk.HciSdk;
import com.velvalia.sdk.HciSession;

import hci.asr;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * “短语音”识别操作类。
 * <p/>
 * 使用一次性转写的方式来语音转写。
 * 该操作首先将输入的语音数据全部读入内存，然后全部转写完成后，才会给出结果。
 * </br>
 * 该操作可以处理30秒以内的语音。
 * </p>
 */
public final class FreetalkShortAudio extends HciSession
{
	/**
	 * The library is loaded before native_init, and both run once, when the class is first
	 * initialized.
	 */
	static
	{
		asr.load(FreetalkShortAudio.class);
		native_init();
	}
	
	private native static void native_init();
	
	/**
	 * The two native constructors choose cloud or local recognition by overload. The public
	 * constructors call one of them.
	 */
	private native void ctor(HciSdk sdk, CloudAsrConfig config);
	
	private native void ctor(HciSdk sdk, LocalAsrConfig config);
	
	/**
	 * This is the synchronous form. The native code returns an instance of cls; both callers here
	 * pass FreetalkSyncResult.class.
	 */
	private native FreetalkSyncResult recognize(ShortAudioConfig config, ByteBuffer audioData, Class cls);
	
	/**
	 * This is the asynchronous form. The caller supplies the callback together with a new
	 * FreetalkResult for the native side.
	 */
	private native void recognize(ShortAudioConfig config, ByteBuffer audioData, IShortAudioCB cb, FreetalkResult result);
	
	/**
	 * 构造一个自由说语音识别对象。
	 *
	 * 此构造方法用于在线语音识别。
	 * 
	 * @param hciSdk SDK对象实例。
	 * @param config 在线识别配置对象。
	 */
	public FreetalkShortAudio(HciSdk hciSdk, CloudAsrConfig config)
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
	public FreetalkShortAudio(HciSdk hciSdk, LocalAsrConfig config)
	{
		super(hciSdk, true);
		ctor(hciSdk, config);
	}
	
	/**
	 * 取消当前自由说短语音操作。
	 * <p/>
	 * 此方法可以立即打断自由说短语音操作，并使用完毕的回调。
	 */
	public native void cancel();
	
	/**
	 * 以异步方式，通过ByteBuffer，获取自由说短语音转写结果。
	 * <p/>
	 * <em>此方法将立即返回。识别结果将通过回调函数返回。</em><br/>
	 * 在发送输入音频之前必须首先发送文件头音频数据。如果发送的是编码音频数据，则不需要发送文件头数据。
	 * 首次使用时，首先发送包含音频格式信息的文件头，在发送文件头成功后，在config中设置开始偏移位置，开始正常发送音频数据进行识别。
	 * 这样做的好处节省网络流量，accessToken过期重试后直接跳过音频文件头数据，从识别结果所对应的时间继续发送音频。
	 * </p>
	 *
	 * @param config 短语音配置对象。
	 * @param audioData 输入音频数据。
	 * @param cb 操作完成回调。
	 */
	public void recognize(ShortAudioConfig config, ByteBuffer audioData, IShortAudioCB cb)
	{
		// slice() passes a view from the caller's current position, so the caller's own position
		// and limit are never moved. Example: with position 44 and limit 1044, native code sees
		// 1000 bytes starting at its index 0.
		recognize(config, audioData.slice(), cb, new FreetalkResult());
	}
	
	/**
	 * 同步方式，通过ByteBuffer，获取自由说短语音转写结果。
	 * <p/>
	 * <em>此方法将一直阻塞，直到语音识别完成才会返回。</em><br/>
	 * 在发送输入音频之前必须首先发送文件头音频数据。如果发送的是编码音频数据，则不需要发送文件头数据。
	 * 首次使用时，首先发送包含音频格式信息的文件头，在发送文件头成功后，在config中设置开始偏移位置，开始正常发送音频数据进行识别。
	 * 这样做的好处节省网络流量，accessToken过期重试后直接跳过音频文件头数据，从识别结果所对应的时间继续发送音频。
	 * </p>
	 *
	 * @param config 短语音配置对象。
	 * @param audioData 输入音频数据。
	 * 
	 * @return 短语音操作结果。
	 */
	public FreetalkSyncResult recognize(ShortAudioConfig config, ByteBuffer audioData)
	{
		return recognize(config, audioData.slice(), FreetalkSyncResult.class);
	}
	
	/**
	 * 以异步方式，通过Byte数组，获取自由说短语音转写结果。
	 * <p/>
	 * <em>此方法将立即返回。识别结果将通过回调函数返回。</em><br/>
	 * 在发送输入音频之前必须首先发送文件头音频数据。如果发送的是编码音频数据，则不需要发送文件头数据。
	 * 首次使用时，首先发送包含音频格式信息的文件头，在发送文件头成功后，在config中设置开始偏移位置，开始正常发送音频数据进行识别。
	 * 这样做的好处节省网络流量，accessToken过期重试后直接跳过音频文件头数据，从识别结果所对应的时间继续发送音频。
	 * </p>
	 *
	 * @param config 短语音配置对象。
	 * @param audioData 输入音频数据。
	 * @param cb 操作完成回调。
	 */
	public void recognize(ShortAudioConfig config, byte[] audioData, IShortAudioCB cb)
	{
		// The array is copied into a direct buffer and rewound to 0 so all audioData.length bytes
		// are visible. Without the rewind the buffer would look fully consumed. The cast binds
		// position(int) to Buffer's signature, so it also links on runtimes where ByteBuffer does
		// not override it.
		ByteBuffer bb = ByteBuffer.allocateDirect(audioData.length);
		((Buffer) bb.put(audioData)).position(0);
		recognize(config, bb, cb, new FreetalkResult());
	}
	
	/**
	 * 同步方式，通过byte数组，获取自由说短语音转写结果。
	 * <p/>
	 * <em>此方法将一直阻塞，直到语音识别完成才会返回。</em><br/>
	 * 在发送输入音频之前必须首先发送文件头音频数据。如果发送的是编码音频数据，则不需要发送文件头数据。
	 * 首次使用时，首先发送包含音频格式信息的文件头，在发送文件头成功后，在config中设置开始偏移位置，开始正常发送音频数据进行识别。
	 * 这样做的好处节省网络流量，accessToken过期重试后直接跳过音频文件头数据，从识别结果所对应的时间继续发送音频。
	 * </p>
	 *
	 * @param config 短语音配置对象。
	 * @param audioData 输入音频数据。
	 * 
	 * @return 短语音操作结果。
	 */
	public FreetalkSyncResult recognize(ShortAudioConfig config, byte[] audioData)
	{
		// This is the same copy as the asynchronous array overload. An empty array gives a
		// zero-capacity buffer.
		ByteBuffer bb = ByteBuffer.allocateDirect(audioData.length);
		((Buffer) bb.put(audioData)).position(0);
		return recognize(config, bb, FreetalkSyncResult.class);
	}
}
