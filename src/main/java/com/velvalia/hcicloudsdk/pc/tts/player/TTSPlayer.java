/*
 * Desktop TTS player that drives playback through a Java Sound line.
 */
package com.velvalia.hcicloudsdk.pc.tts.player;

import com.velvalia.hcicloudsdk.player.TTSCommonPlayer;

/**
 * 合成库播放器实现类
 * 
 * 
 */
public class TTSPlayer extends TTSCommonPlayer {

	public TTSPlayer() {
		super(new SoundLinePlayer());
	}
}
