/*
 * Pairs TTSCommonPlayer with a new AndroidPlayer for Android audio output.
 */
package com.velvalia.hcicloudsdk.android.tts.player;

import com.velvalia.hcicloudsdk.player.TTSCommonPlayer;

public class TTSPlayer extends TTSCommonPlayer {
	public TTSPlayer(){
		super(new AndroidPlayer());
	}
}
