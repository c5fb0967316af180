/*
 * Playback front end. It builds an HciAudioBuffer from a metrics string through
 * HciAudioManager.buildAudioMetrics and exposes that buffer's sink for writing audio. Playback
 * starts when a Player wrapping this object is handed to the manager, and stops through the
 * manager.
 */
package com.velvalia.sdk.android;

import com.velvalia.sdk.audio.HciAudioBuffer;
import com.velvalia.sdk.audio.HciAudioSink;

public class AudioPlayer {
	public static final int ENABLE_AUDIO_CB = 0x1;

	final HciAudioManager am;
	final HciAudioBuffer audioBuffer;

	public AudioPlayer(HciAudioManager am, String metricsString, int bufferTimeLen) {
		this.am = am;
		audioBuffer = new HciAudioBuffer(HciAudioManager.buildAudioMetrics(metricsString), bufferTimeLen);
	}

	public HciAudioSink audioSink() {
		return audioBuffer.audioSink();
	}

	/**
	 * A null handler throws IllegalArgumentException before the manager is called.
	 */
	public boolean start(int flags, IAudioPlayerHandler handler) {
		if (null == handler) {
			throw new IllegalArgumentException("handler is null");
		}
		return am.startPlayout(new Player(this, flags, handler));
	}

	public void stop() {
		am.stopPlayout(this);
	}
}
