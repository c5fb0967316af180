package com.velvalia.sdk.asr;

import com.velvalia.sdk.HciSdk;
import com.velvalia.sdk.HciSession;
import com.velvalia.sdk.audio.IAudioSource;

import hci.asr;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * “关键字流”识别操作类。
 * <p/>
 * 关键字识别操作可以在连续语音中捕获是否包含关键字，或监视用户是否使用了相关的语法用语。
 * </p>
 * <p/>
 * <em>本对象已废弃，不再使用。</em></br>
 * 使用{@link com.velvalia.sdk.asr.FreetalkStream}替代。
 * </p>
 */
public class GrammarStream extends HciSession {
	/**
	 * The library is loaded before native_init, because native_init is a native method of this
	 * class.
	 */
	static
	{
		asr.load(GrammarStream.class);
		native_init();
	}
	
	private native static void native_init();
	
	private native void ctor(HciSdk sdk, CloudAsrConfig config);

	private native void ctor(HciSdk sdk, LocalAsrConfig config);
	
	/**
	 * The native compiler takes a direct ByteBuffer. The public overloads convert arrays and
	 * streams into one.
	 */
	private native byte[] compileGrammar(int grammarType, ByteBuffer grammarData);
	
	/**
	 * This is the full native form. The public start supplies a new GrammarResult and a new
	 * GrammarEvent on every call.
	 */
	private native void start(GrammarConfig config, IAudioSource audioSource, IGrammarHandler handler, boolean now, GrammarResult result, GrammarEvent event);
	
	/**
	 * 以在线识别模式构造关键字识别器。
	 * 
	 * @param hciSdk 当前使用的SDK对象。
	 * @param config 使用在线识别模式的配置信息对象。
	 * 
	 * @see CloudAsrConfig
	 */
	public GrammarStream(HciSdk hciSdk, CloudAsrConfig config)
	{
		// Java requires super to run first. ctor then sets up the cloud recognizer for this
		// session.
		super(hciSdk, true);
		ctor(hciSdk, config);
	}
	
	/**
	 * 以离线识别模式构造关键字识别器。
	 * 
	 * @param hciSdk 当前使用的SDK对象。
	 * @param config 使用离线识别模式的配置信息对象。
	 * 
	 * @see LocalAsrConfig
	 */
	public GrammarStream(HciSdk hciSdk, LocalAsrConfig config)
	{
		super(hciSdk, true);
		ctor(hciSdk, config);
	}
	
	/**
	 * 编译语法数据，生成用于语法识别的语法资源数据。
	 * 
	 * @param grammarType 语法格式标识，参见{@link GrammarConfig#WORD_LIST}等常量。
	 * @param grammarData 初始语法数据——即应用程序编写的语法。
	 * 
	 * @return 编译后生成的语法资源，可以提供给{@link GrammarConfig#setGrammar(byte[], int)} 。
	 */
	public byte[] compileGrammar(int grammarType, byte[] grammarData) {
		// The array is copied into a direct buffer and rewound to 0 so native code sees all
		// grammarData.length bytes. The cast keeps position(int) linked to Buffer's signature.
		ByteBuffer bb = ByteBuffer.allocateDirect(grammarData.length);
		((Buffer) bb.put(grammarData)).position(0);
		
		return compileGrammar(grammarType, bb);
	}
	
	/**
	 * 编译语法数据，生成用于语法识别的语法资源数据。
	 * 
	 * @param grammarType 语法格式标识，参见{@link GrammarConfig#WORD_LIST}等常量。
	 * @param grammarData 初始语法数据——即应用程序编写的语法。
	 * 
	 * @return 编译后生成的语法资源，可以提供给{@link GrammarConfig#setGrammar(byte[], int)} 。
	 */
	public byte[] compileGrammar(int grammarType, InputStream grammarData) throws IOException {		
		// Reads the whole stream into memory, then forwards it to the array overload. The stream
		// is not closed here, and an IOException propagates.
		ByteArrayOutputStream ostream = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		
		for (;;) {
			int len = grammarData.read(buffer);
			if (len == -1)
				break;
			ostream.write(buffer,  0,  len);
		}
		
		// These are the raw bytes read from the stream; compilation happens in the call below.
		byte[] compiledGrammar = ostream.toByteArray();
		
		return compileGrammar(grammarType, compiledGrammar);
	}
	
	/**
	 * 停止正在运行的关键词识别操作。
	 * <p/>
	 * 此方法将立即返回。识别过程将会立即停止，没有任何识别结果产生。
	 * </p>
	 *
	 * @see #start(GrammarConfig, IAudioSource, IGrammarHandler, boolean)
	 */
	public native void stop(boolean async);
	
	/**
	 * 以异步方式，通过输入流，获取关键词识别结果。
	 * <p/>
	 * 此方法将立即返回。关键词识别过程将会被终止，关键词识别结果将通过回调函数返回。</br>
	 * 本方法的的返回值不代表此过程的结果
	 * </p>
	 * <p>
	 * <span class="important">需要注意的是，在使用IAudioStream创建IAudioSource变量时，可以选择循环语音或是一次性语音。
	 * 一次性语音将在语音流结束后，通过回调onStop返回。循环语音将不会自动停止，除非数据源设置为不循环，或者手动调用本方法。</br>
	 * 用作语法识别的语法由{@link GrammarConfig#setGrammar(byte[], int)}设置。</br>
	 * ASR引擎首次设置好语法之后，会将已设置的语法存储在内部的COMPILED_GRAMMAR_STORE_PATH指定的存储路径。
	 * 如果下次初始化时设置的语法内容与上次完全相同，那么SDK不会重新读取语法并编译，而是直接从存储文件中读取编译好的语法资源，提高效能。
	 * </p>
	 *
	 * @param config 语音识别操作的配置信息对象。
	 * @param audioSource 待识别的音频数据源，可以是无限长度的语音源。
	 * @param handler 语音识别操作的回调接口集合。
	 * @param now 是否立即开始语音录制。如果为false，将不会激活音频采集设备，此时请手动调用{@link IAudioSource#record()}激活音频采集设备。
	 * 
	 * @see IAudioSource
	 * @see IGrammarHandler
	 */
	public void start(GrammarConfig config, IAudioSource audioSource, IGrammarHandler handler, boolean now) {
		// A new result object and a new event object are created on every start rather than
		// reused.
		start(config, audioSource, handler, now, new GrammarResult(), new GrammarEvent());
	}
}
