/*
 * Plays PCM audio from the common TTS player through an Android AudioTrack in streaming mode. init
 * maps the player's format string to an encoding and sample rate, sizes the buffer and creates the
 * track. play requests audio focus and starts the track, write feeds bytes only while playing, and
 * stop releases the track and focus. setStreamType and setRouteFlag only shape tracks created
 * after they are called, and setContext must precede play for focus to be requested.
 * AndroidPlayerFocusListener calls back into play and onPause when focus changes.
 */
package com.velvalia.hcicloudsdk.android.tts.player;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import com.velvalia.hcicloudsdk.common.utils.CloudLog;
import com.velvalia.hcicloudsdk.player.CommonPlayer;
import com.velvalia.hcicloudsdk.player.TTSCommonPlayer;

public  final class AndroidPlayer 
extends CommonPlayer{
	/**
	 * Read directly by AndroidPlayerFocusListener for its log lines, as is audioTrack, whose
	 * volume the listener lowers.
	 */
	String tag = "AndroidPlayer";
	// 音频流
	AudioTrack audioTrack = null;

	// 采样率
	private int sampleRate = -1;
	/**
	 * Starts at -1, like sampleRate, so the first init always computes a buffer size.
	 */
	private int audioFormat = -1;

	// 适合当前音频流的缓冲区大小
	private int bufferSize = 0;
	
	//扬声器类型：耳机或扬声器
	private int routeFlag = 0;
	
	// Audio Focus 使用, 请求Focus需要用到
	private Context context = null;

	//输出音频流类型 
	private int streamType = -1;
	
	/**
	 * Set only by play when a context exists; stop and onPause use it to abandon focus and skip
	 * that step while it is null.
	 */
	private AudioManager audioManager = null;
	
	
	/**
	 * Created with this instance, so focus changes call back into this player's play and onPause.
	 */
	private AudioManager.OnAudioFocusChangeListener focusListener = new AndroidPlayerFocusListener(this);

	/**
	 * 音频播放的初始化操作
	 */
	@Override
	public final void init(TTSCommonPlayer player){
		String audioFormat = player.getAudioFormat(); 
		int inputAudioEncoding = -1;
		int inputSampleRate = -1;
		CloudLog.i(tag, "init() start");
		
		// Format names select 8- or 16-bit PCM at 8000, 16000 or 11000 Hz; "auto" and any
		// unrecognized name fall back to 16-bit at 16000 Hz.
		if ("pcm8k8bit".equalsIgnoreCase(audioFormat)) {
			inputAudioEncoding = AudioFormat.ENCODING_PCM_8BIT;
			inputSampleRate = 8000;
		} else if ("pcm8k16bit".equalsIgnoreCase(audioFormat)) {
			inputAudioEncoding = AudioFormat.ENCODING_PCM_16BIT;
			inputSampleRate = 8000;
		} else if ("pcm16k8bit".equalsIgnoreCase(audioFormat)) {
			inputAudioEncoding = AudioFormat.ENCODING_PCM_8BIT;
			inputSampleRate = 16000;
		} else if ("pcm16k16bit".equalsIgnoreCase(audioFormat)) {
			inputAudioEncoding = AudioFormat.ENCODING_PCM_16BIT;
			inputSampleRate = 16000;
		} else if ("pcm11k8bit".equalsIgnoreCase(audioFormat)) {
			inputAudioEncoding = AudioFormat.ENCODING_PCM_8BIT;
			inputSampleRate = 11000;
		} else if ("pcm11k16bit".equalsIgnoreCase(audioFormat)) {
			inputAudioEncoding = AudioFormat.ENCODING_PCM_16BIT;
			inputSampleRate = 11000;
		} else if ("auto".equalsIgnoreCase(audioFormat)) {
			inputAudioEncoding = AudioFormat.ENCODING_PCM_16BIT;
			inputSampleRate = 16000;
		} else {
			inputAudioEncoding = AudioFormat.ENCODING_PCM_16BIT;
			inputSampleRate = 16000;
		}

		// 如果和当前采样参数不一致， 重新获取输出音频流参数
		if (this.audioFormat != inputAudioEncoding
				|| this.sampleRate != inputSampleRate) {
			// Gets the minimum buffer size that is needed to store audio data
			// to be played back from audio track.
			bufferSize = AudioTrack.getMinBufferSize(inputSampleRate,
					AudioFormat.CHANNEL_CONFIGURATION_MONO,
					inputAudioEncoding);
			CloudLog.v(tag, "invoke getMinBufferSize~~return: " + bufferSize);

			this.audioFormat = inputAudioEncoding;
			this.sampleRate = inputSampleRate;
		}

		// 初始化缓存
		initReadBuffer(bufferSize);

		// A new track is created on every init from the fields just set, before super.init runs.
		playSafely();
		
		CloudLog.i(tag, "init() stop");
		super.init(player);
		return;
	}
	@Override
	public final void setRouteFlag(int flag){
		this.routeFlag = flag;
	}
	private void playSafely() {
		if(streamType >=0){
			// The track buffer is four times the minimum, so a minimum of 1280 bytes gives 5120.
			// An explicit stream type wins; otherwise routeFlag 0 selects the music stream and any
			// other value the voice-call stream.
			audioTrack = new AudioTrack(streamType, sampleRate,
					AudioFormat.CHANNEL_CONFIGURATION_MONO, audioFormat,
					bufferSize << 2, AudioTrack.MODE_STREAM);
			CloudLog.i(tag, "streamType:" + streamType);
			Log.i(tag, "streamType:" + streamType);
		}else{
			if(routeFlag ==0){
				audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate,
						AudioFormat.CHANNEL_CONFIGURATION_MONO, audioFormat,
						bufferSize << 2, AudioTrack.MODE_STREAM);
				Log.i(tag, "streamType: AudioManager.STREAM_MUSIC");
				// 扬声器模式
				CloudLog.i(tag, "speak mode");
			}else{
				audioTrack = new AudioTrack(AudioManager.STREAM_VOICE_CALL, sampleRate,
						AudioFormat.CHANNEL_CONFIGURATION_MONO, audioFormat,
						bufferSize << 2, AudioTrack.MODE_STREAM);
				Log.i(tag, "streamType: AudioManager.STREAM_VOICE_CALL");
				// 耳机模式
				CloudLog.i(tag, "headset mode voice call");
			}
		}
	}
	
	@Override
	public final void play(){
		// Audio Focus 处理
		if (context != null) {
			audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
			
			int focusResult = AudioManager.AUDIOFOCUS_REQUEST_FAILED;
			
			// Request audio focus for playback
			if(streamType >=0){
				focusResult = audioManager.requestAudioFocus(focusListener,
						streamType ,
						AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
			}else{
				if(routeFlag ==0){
					focusResult = audioManager.requestAudioFocus(focusListener,
							AudioManager.STREAM_MUSIC,
							AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
				}else{
					focusResult = audioManager.requestAudioFocus(focusListener,
							AudioManager.STREAM_VOICE_CALL,
							AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
				}
			}
			
	        if (focusResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
	        	Log.i(tag, "请求 Audio Focus（AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK） 成功！！！ ");
	        } else {
	        	Log.e(tag, "请求 Audio Focus 失败！！！");
	        }
		} else {
			Log.i(tag, "使用Audio Focus机制， 需要先设置Context");
		}

		// A track released by stop is recreated here, so play after stop works without another
		// init; a track that fails to initialize raises IllegalStateException.
		if(audioTrack == null){
			playSafely();
		}
		if (audioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
			throw new IllegalStateException(
					"play() called on uninitialized AudioTrack.");
		}
		audioTrack.play();
		audioTrack.setStereoVolume(AudioTrack.getMaxVolume(), AudioTrack.getMaxVolume());
	}
	@Override
	public final int write(byte[] data, int offsetInBytes, int sizeInBytes){
		int written = 0;
		if (audioTrack != null) {
			// Data is dropped and 0 returned unless the track exists and is playing, so writes
			// before play or after pause or stop are lost.
			if(audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING){
				written = audioTrack.write(data, offsetInBytes, sizeInBytes);
				calaProgress();
			}
		}
		return written;
	}
	
	@Override
	public final void stop(){
		if (audioTrack != null) {
			if(audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING){
				audioTrack.stop();
			}
			// The track is released and nulled even when it was not playing, which lets play or
			// onPause build a fresh one.
			audioTrack.release();
			audioTrack = null;
		}

		if (audioManager != null) {
			audioManager.abandonAudioFocus(focusListener);
		}
	}
	// 暂停播放
	@Override
	protected final void onPause(){
		Log.i(tag, "TTSPlayer pause");
		// Focus is abandoned before pausing, and a track missing after stop is recreated just so
		// it can be paused.
		if (audioManager != null) {
			audioManager.abandonAudioFocus(focusListener);
		}
		if(audioTrack == null){
			playSafely();
		}
		if (audioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
			throw new IllegalStateException(
					"pause() called on uninitialized AudioTrack.");
		}
		audioTrack.pause();
	}
	
	@Override
	public final void setContext(Context context) {
		Log.i(tag, "TTSPlayer setContext");
		this.context = context;
	}
	
	@Override
	public final void setStreamType(int type){
		// Any value of 0 or more overrides routeFlag in both track creation and the focus request.
		this.streamType = type;
	}



}
