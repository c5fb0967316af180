/*
 * Recording front end. It owns an HciAudioBuffer built from a metrics string, exposes it as an
 * HciAudioSource, and starts or stops capture through HciAudioManager with a Recorder wrapping
 * this object.
 */
package com.velvalia.sdk.android;

import com.velvalia.sdk.audio.HciAudioBuffer;
import com.velvalia.sdk.audio.HciAudioMetrics;
import com.velvalia.sdk.audio.HciAudioSource;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class AudioRecorder {
	/**
	 * Flags are bits combined with OR; for example, ENABLE_AEC | ENABLE_NS is 3.
	 */
	public static final int ENABLE_AEC = 0x1;
	public static final int ENABLE_NS = 0x2;
	public static final int ENABLE_AUDIO_CB = 0x4;

	@SuppressWarnings("FieldCanBeLocal")
	final HciAudioManager am;
	final HciAudioBuffer audioBuffer;

	public AudioRecorder(HciAudioManager am, String metricsString, int bufferTimeLen) {
		this.am = am;
		audioBuffer = new HciAudioBuffer(HciAudioManager.buildAudioMetrics(metricsString), bufferTimeLen);
	}

	public HciAudioManager audioManager() { return am; }

	public HciAudioSource audioSource() {
		return audioBuffer;
	}

	public int bufferTimeLen() {
		return audioBuffer.bufferTimeLen();
	}

	/**
	 * Passes startRead a clone of the default metrics rather than the shared object, and a nonzero
	 * result returns null. Otherwise one read fills a direct buffer sized by bufferDataLen, which
	 * is flipped for reading before endRead.
	 */
	public ByteBuffer readAll() {
		HciAudioMetrics metrics = audioBuffer.defaultMetrics().clone();
		if (0 != audioBuffer.startRead(metrics))
			return null;
		ByteBuffer buffer = ByteBuffer.allocateDirect(audioBuffer.bufferDataLen());
		audioBuffer.read(buffer, false);
		((Buffer) buffer).flip();
		audioBuffer.endRead();
		return buffer;
	}

	/**
	 * Unlike AudioPlayer.start, this does not check for a null handler.
	 */
	public boolean start(int flags, IAudioRecorderHandler handler) {
		return am.startRecording(new Recorder(this, flags, handler));
	}

	public void stop(boolean flushAll) {
		am.stopRecording(flushAll);
	}
}
