/*
 * Collects offline recognition settings through native setters, on an object the native ctor
 * prepares in the constructor. Grammar text can be given as a String, bytes or a stream. The
 * stream overload buffers the stream into bytes, and the byte overload decodes those bytes as
 * UTF-8, so all three end in the native String setter.
 */
package com.velvalia.sdk.asr;

import com.velvalia.sdk.HciConfig;

import hci.asr;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

/**
 * 语音识别（离线）会话属性配置。
 */
public final class LocalAsrConfig extends HciConfig
{
	static
	{
		asr.load(LocalAsrConfig.class);
	}
	
	private native void ctor();
	
	public LocalAsrConfig()
	{
		ctor();
	}
	
	/**
	 * 设置连续语音录音的最大时长（单位为秒）。
	 * <p/>
	 * 最大录音时长，自动上传语音，如已到达此时长，则录音中断并上传语音。
	 * </p>
	 */
	public native void setContinueMaxSeconds(int seconds);
	
	/**
	 * 设置Grammar语法字符串。
	 */
	public native void setGrammar(String params);
	
	/**
	 * 设置Grammar语法字节数组，按UTF-8解码。
	 */
	public void setGrammar(byte[] grammarData) {
		// Invalid UTF-8 sequences become replacement characters in the resulting String instead of
		// causing an exception.
		Charset cs = Charset.availableCharsets().get("UTF-8");
		String param = new String(grammarData, cs);
		
		setGrammar(param);
	}
	
	/**
	 * 设置Grammar语法文件流。
	 */
	public void setGrammar(InputStream grammarData) throws IOException {		
		ByteArrayOutputStream ostream = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		
		// Reads 4096-byte chunks until read returns -1; the stream is not closed here.
		for (;;) {
			int len = grammarData.read(buffer);
			if (len == -1)
				break;
			ostream.write(buffer,  0,  len);
		}
		
		byte[] grammarBytes = ostream.toByteArray();
		
		setGrammar(grammarBytes);
	}
	
	/**
	 * 设置本地引擎数据文件存储路径。
	 */
	public native void setModelPath(String path);
	
	/**
	 * 设置短语音录音的最大时长（单位为秒）。
	 */
	public native void setShortMaxSeconds(int seconds);
}
