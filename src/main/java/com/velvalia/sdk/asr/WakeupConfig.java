/*
 * Holds wake-up settings through native setters, on an object created by the native ctor. The wake
 * word has one path to the native ByteBuffer setter: an InputStream is read fully into a byte
 * array, and the array is then copied into a new direct buffer. Buffer time and slice go straight
 * to native code.
 */
package com.velvalia.sdk.asr;

import com.velvalia.sdk.HciConfig;

import hci.asr;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * 唤醒器会话属性配置。
 */
public final class WakeupConfig extends HciConfig
{
	static
	{
		asr.load(WakeupConfig.class);
	}
	
	private native void ctor();
	
	public WakeupConfig()
	{
		ctor();
	};
	
	/**
	 * 设置波形文件结束后，分片循环的批次，默认为波形文件大小除以分片大小所得到的块数。
	 * 设置何时结束处理录音，结束点为 int bufferTime - 播放文件毫秒数，如果文件是6秒，设置为3，则播放结束后3秒清理缓存。
	 */
	public native void setBufferTime(int bufferTime);
	
	/**
	 * 设置分片上传的基本时间单元，单位为毫秒。
	 * <p/>
	 * 如果未进行有效设置，系统默认为40毫秒
	 * </p>
	 */
	public native void setSlice(int slice);
	
	/**
	 * 设置唤醒词，为ByteBuffer格式。
	 */
	public native void setWakeWord(ByteBuffer wakeWord);
	
	/**
	 * 设置唤醒词，为Byte数组格式。
	 */
	public void setWakeWord(byte[] wakeWord) {
		// A direct buffer of exactly the array's length receives a copy of the wake-word bytes.
		ByteBuffer bb = ByteBuffer.allocateDirect(wakeWord.length);
		bb.put(wakeWord);
		
		setWakeWord(bb);
	}
	
	/**
	 * 设置唤醒词，为InputStream格式。
	 */
	public void setWakeWord(InputStream wakeWord) throws IOException {
		ByteArrayOutputStream ostream = new ByteArrayOutputStream();
		
		byte[] buffer = new byte[4096];
		
		// Reads 4096-byte chunks until read returns -1; the stream stays open for the caller.
		for (;;) {
			int len = wakeWord.read(buffer);
			if (len == -1)
				break;
			ostream.write(buffer, 0, len);
		}
		
		byte[] wakeWordBuffer = ostream.toByteArray();
		
		setWakeWord(wakeWordBuffer);
	}
	
	/**
	 * 获取本唤醒配置属性的文本描述。
	 */
	public native String toString();
}
