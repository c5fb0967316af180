package com.velvalia.hcicloudsdk.android.tts.player;

import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

/**
 * Routes audio focus changes back to the owning AndroidPlayer.
 */
final class AndroidPlayerFocusListener implements AudioManager.OnAudioFocusChangeListener {

	private AndroidPlayer player = null;
	
	AndroidPlayerFocusListener(AndroidPlayer player) {
		this.player = player;
	}
	
	@Override
	public final void onAudioFocusChange(int focusChange) {
		Log.e(player.tag, "TTSPlayer focusChange: " + focusChange);
		switch (focusChange) {
		case AudioManager.AUDIOFOCUS_GAIN:
			// The audio focus had been acquired or regained.
			Log.i(player.tag, "TTSPlayer focusChange: AUDIOFOCUS_GAIN");
			// Regaining focus restarts playback, and play() also resets the volume to maximum.
			player.play();
			break;
		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
			// The focus has been temporary lost; lower the volume.
			Log.i(player.tag, "TTSPlayer focusChange: AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK");
			Log.i(player.tag, "TTSPlayer Lower the volume");
			// Ducks to 30% of maximum volume until play() restores it.
			player.audioTrack.setStereoVolume(AudioTrack.getMaxVolume() * 0.3f, AudioTrack.getMaxVolume() * 0.3f);
			break;
		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
			// The focus has been temporary lost.
			Log.i(player.tag, "TTSPlayer focusChange: AUDIOFOCUS_LOSS_TRANSIENT");
			// A transient loss pauses playback and abandons focus.
			player.onPause(); 
			break;
		case AudioManager.AUDIOFOCUS_LOSS:
			// The audio focus had been lost.
			Log.i(player.tag, "TTSPlayer focusChange: AUDIOFOCUS_LOSS");
			player.onPause();
			break;
		}
	}

}
