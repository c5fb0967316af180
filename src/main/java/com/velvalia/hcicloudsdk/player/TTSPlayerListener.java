/*
 * Callbacks that report a player's state events, its progress and its errors with their codes.
 */
package com.velvalia.hcicloudsdk.player;

import com.velvalia.hcicloudsdk.player.TTSCommonPlayer.PlayerEvent;

/**
 * 异步合成合成播放器的回调监听器
 * 
 * 
 */
public interface TTSPlayerListener {

	public void onPlayerEventStateChange(PlayerEvent evt);

	/**
	 * begin and end carry the progress position and length.
	 */
	public void onPlayerEventProgressChange(PlayerEvent evt, int begin, int end);

	public void onPlayerEventPlayerError(PlayerEvent evt, int error);
}
