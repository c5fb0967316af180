package com.velvalia.sdk.asr;

import com.velvalia.sdk.HciSdk;
import com.velvalia.sdk.HciSession;

import hci.asr;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * “短语音”识别操作类。
 * <p/>
 * 使用一次性转写的方式来语音转写。
 * 该操作首先将输入的语音数据全部读入内存，然后全部转写完成后，才会给出结果。
 * <br/>
 * 该操作可以处理30秒以内的语音。
 * </p>
 * <p/>
 * <em>本对象已废弃，不再使用。</em></br>
 * 使用{@link com.velvalia.sdk.asr.FreetalkShortAudio}替代。
 * </p>
 */
public final class GrammarShortAudio extends HciSession {
	/**
	 * The library is loaded before native_init, because native_init is a native method of this
	 * class.
	 */
	static
	{
		asr.load(GrammarShortAudio.class);
		native_init();
	}
	
	private native static void native_init();
	
	/**
	 * Cloud or local recognition is chosen by which ctor overload the public constructor calls.
	 */
	private native void ctor(HciSdk sdk, CloudAsrConfig config);
	
	private native void ctor(HciSdk sdk, LocalAsrConfig config);
	
	/**
	 * The native compiler takes a direct ByteBuffer. The public overloads turn arrays and streams
	 * into one.
	 */
	private native byte[] compileGrammar(int grammarType, ByteBuffer grammarData);
	
	/**
	 * This is the synchronous form. The native code returns an instance of cls; both callers pass
	 * GrammarSyncResult.class.
	 */
	private native GrammarSyncResult recognize(GrammarConfig config, ByteBuffer recorderData, Class cls);
	
	/**
	 * This is the asynchronous form. The caller supplies the callback and a new GrammarResult.
	 */
	private native void recognize(GrammarConfig config, ByteBuffer recorderData, IGrammarCB cb, GrammarResult result);
	
	/**
	 * 以在线识别模式构造短语音识别器。
	 * 
	 * @param hciSdk 当前使用的SDK对象。
	 * @param config 使用在线识别模式的配置信息对象。
	 * 
	 * @see CloudAsrConfig
	 */
	public GrammarShortAudio(HciSdk hciSdk, CloudAsrConfig config) {
		// Java requires super to run first. ctor then sets up the cloud recognizer for this
		// session.
		super(hciSdk, true);
		ctor(hciSdk, config);
	}
	
	/**
	 * 以离线识别模式构造短语音识别器。
	 * 
	 * @param hciSdk 当前使用的SDK对象。
	 * @param config 使用离线识别模式的配置信息对象。
	 * 
	 * @see LocalAsrConfig
	 */
	public GrammarShortAudio(HciSdk hciSdk, LocalAsrConfig config) {
		super(hciSdk, true);
		ctor(hciSdk, config);
	}
	
	/**
	 * 取消当前语音识别操作。
	 * <p/>
	 * 此方法可以立即打断语音识别操作，并取消任何未完成的回调。
	 */
	public native void cancel();
	
	/**
	 * 编译语法数据，生成用于语法识别的语法资源数据。
	 * 
	 * @param grammarType 语法格式标识，参见{@link GrammarConfig#WORD_LIST}等常量。
	 * @param grammarData 初始语法数据——即应用程序编写的语法。
	 * 
	 * @return 编译后生成的语法资源，可以提供给{@link GrammarConfig#setGrammar(byte[], int)} 。
	 */
	public byte[] compileGrammar(int grammarType, byte[] grammarData) {
		// The grammar is copied into a direct buffer and rewound to 0 so native code sees all
		// grammarData.length bytes. The cast keeps position(int) linked to Buffer's signature on
		// every runtime.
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
		// Reads the whole stream into memory, then compiles it through the array overload. The
		// stream is not closed here. An IOException from read propagates before anything is
		// compiled.
		ByteArrayOutputStream ostream = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		
		for (;;) {
			int len = grammarData.read(buffer);
			if (len == -1)
				break;
			ostream.write(buffer,  0,  len);
		}
		
		// These are the raw bytes read from the stream; compilation happens in the call below. An
		// empty stream passes a zero-length array.
		byte[] compiledGrammar = ostream.toByteArray();
		
		return compileGrammar(grammarType, compiledGrammar);
	}
	
	/**
	 * 以同步方式，通过ByteBuffer，获取关键词识别结果。
	 * <p/>
	 * 此方法将一直阻塞，直到语音识别完成才会返回。</br>
	 * 此方法是"同步语音识别"，将阻塞并返回语音识别的结果。</br>
	 * 一次识别渐渐过程需要的时间由识别的元素数量和音频长度决定，请注意应用程序的超时时长。</br>
	 * </p>
	 * <p>
	 * <span class="important">ASR引擎首次设置好语法之后，会将已设置的语法存储在内部的COMPILED_GRAMMAR_STORE_PATH指定的存储路径。
	 * 如果下次初始化时设置的语法内容与上次完全相同，那么SDK不会重新读取语法并编译，而是直接从存储文件中读取编译好的语法资源，提高效能。
	 * </p>
	 *
	 * @param config 语音识别操作的配置信息对象。
	 * @param audioData 待识别的音频流。
	 *
	 * @return 语法识别操作结果，包含了关键词识别的结果列表。
	 */
	public GrammarSyncResult recognize(GrammarConfig config, ByteBuffer audioData) {
		// slice() passes a view from the caller's current position and leaves the caller's
		// position and limit untouched.
		return recognize(config, audioData.slice(), GrammarSyncResult.class);
	}
	
	/**
	 * 以异步方式，通过ByteBuffer，获取关键词识别结果。
	 * <p/>
	 * 此方法将立即返回。</br>
	 * 此方法是"异步语音识别"，将立即返回，关键词识别的的结果将在回调方法<code>IGrammarCB.run</code>中传出。
	 * </p>
	 * <p>
	 * <span class="important">ASR引擎首次设置好语法之后，会将已设置的语法存储在内部的COMPILED_GRAMMAR_STORE_PATH指定的存储路径。
	 * 如果下次初始化时设置的语法内容与上次完全相同，那么SDK不会重新读取语法并编译，而是直接从存储文件中读取编译好的语法资源，提高效能。
	 * </p>
	 *
	 * @param config 语音识别操作的配置信息对象。
	 * @param audioData 待识别的音频流。
	 * @param cb 语音识别操作完成后的回调方法。
	 */
	public void recognize(GrammarConfig config, ByteBuffer audioData, IGrammarCB cb) {
		// A new GrammarResult is created for every call rather than reused.
		recognize(config, audioData.slice(), cb, new GrammarResult());
	}
	
	/**
	 * 以同步方式，通过byte数组，获取关键词识别结果。
	 * <p/>
	 * 此方法将一直阻塞，直到语音识别完成才会返回。</br>
	 * 此方法是"同步语音识别"，将阻塞并返回语音识别的结果。</br>
	 * 一次识别渐渐过程需要的时间由识别的元素数量和音频长度决定，请注意应用程序的超时时长。</br>
	 * </p>
	 * <p>
	 * <span class="important">ASR引擎首次设置好语法之后，会将已设置的语法存储在内部的COMPILED_GRAMMAR_STORE_PATH指定的存储路径。
	 * 如果下次初始化时设置的语法内容与上次完全相同，那么SDK不会重新读取语法并编译，而是直接从存储文件中读取编译好的语法资源，提高效能。
	 * </p>
	 *
	 * @param config 语音识别操作的配置信息对象。
	 * @param audioData 待识别的音频流。
	 *
	 * @return 语法识别操作结果，包含了关键词识别的结果列表。
	 */
	public GrammarSyncResult recognize(GrammarConfig config, byte[] audioData) {
		// The array is copied into a direct buffer and rewound to 0 so that all audioData.length
		// bytes reach native code.
		ByteBuffer bb = ByteBuffer.allocateDirect(audioData.length);
		((Buffer) bb.put(audioData)).position(0);
		return recognize(config, bb, GrammarSyncResult.class);
	}
	
	/**
	 * 以异步方式，通过byte数组，获取关键词识别结果。
	 * <p/>
	 * 此方法将立即返回。</br>
	 * 此方法是"异步语音识别"，将立即返回，关键词识别的的结果将在回调方法<code>IGrammarCB.run</code>中传出。
	 * </p>
	 * <p>
	 * <span class="important">ASR引擎首次设置好语法之后，会将已设置的语法存储在内部的COMPILED_GRAMMAR_STORE_PATH指定的存储路径。
	 * 如果下次初始化时设置的语法内容与上次完全相同，那么SDK不会重新读取语法并编译，而是直接从存储文件中读取编译好的语法资源，提高效能。
	 * </p>
	 *
	 * @param config 语音识别操作的配置信息对象。
	 * @param audioData 待识别的音频流。
	 * @param cb 语音识别操作完成后的回调方法。
	 */
	public void recognize(GrammarConfig config, byte[] audioData, IGrammarCB cb)
	{
		// This is the same copy and rewind as the synchronous array overload, followed by a new
		// GrammarResult for the callback.
		ByteBuffer bb = ByteBuffer.allocateDirect(audioData.length);
		((Buffer) bb.put(audioData)).position(0);
		recognize(config, bb, cb, new GrammarResult());
	}
}
