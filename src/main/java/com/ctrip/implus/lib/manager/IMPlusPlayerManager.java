package com.ctrip.implus.lib.manager;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;

import player.PlayerCallback;

/** Plays one voice message at a time through the speaker or the earpiece. */
public class IMPlusPlayerManager {
    private static IMPlusPlayerManager instance;
    private final AudioManager audioManager;
    private MediaPlayer player;
    private PlayerCallback callback;
    private String dataSource;
    private boolean prepared;

    private IMPlusPlayerManager(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public static synchronized IMPlusPlayerManager getInstance(Context context) {
        if (instance == null) instance = new IMPlusPlayerManager(context.getApplicationContext());
        return instance;
    }

    public static synchronized boolean hasInstance() {
        return instance != null;
    }

    public void play(String path, PlayerCallback cb) {
        stop();
        callback = cb;
        player = new MediaPlayer();
        player.setAudioAttributes(new AudioAttributes.Builder().setUsage(audioManager.isSpeakerphoneOn()
                ? AudioAttributes.USAGE_MEDIA : AudioAttributes.USAGE_VOICE_COMMUNICATION).build());
        dataSource = path;
        // The callbacks read the field, so attachCallback can hand later events to a new listener.
        player.setOnPreparedListener(mp -> {
            prepared = true;
            mp.start();
            if (callback != null) callback.onPrepared();
        });
        player.setOnCompletionListener(mp -> {
            PlayerCallback last = callback;
            release();
            if (last != null) last.onComplete();
        });
        player.setOnErrorListener((mp, what, extra) -> {
            PlayerCallback last = callback;
            release();
            if (last != null) last.onError();
            return true;
        });
        try {
            player.setDataSource(path);
            player.prepareAsync();
        } catch (Exception e) {
            release();
            if (cb != null) cb.onError();
        }
    }

    /** Pauses the current voice message (play() resumes it). */
    public void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
            if (callback != null) callback.onPause();
        }
    }

    /** Resumes a paused voice message. */
    public void play() {
        if (player != null && prepared && !player.isPlaying()) {
            player.start();
            if (callback != null) callback.onResume();
        }
    }

    /** Same as play(): resumes a paused voice message. */
    public void resume() {
        play();
    }

    /** Playback position in ms (0 when nothing is loaded). */
    public int getCurrentPosition() {
        try {
            return player == null ? 0 : player.getCurrentPosition();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    /** Moves playback to the given position in ms. */
    public void seekTo(int ms) {
        try {
            if (player != null) player.seekTo(ms);
        } catch (IllegalStateException ignored) {
        }
    }

    /** Path of the loaded voice file (null when nothing is loaded). */
    public String getDataSource() {
        return player == null ? null : dataSource;
    }

    /** Sends the remaining events of the loaded file to cb instead. */
    public void attachCallback(PlayerCallback cb) {
        if (player != null) callback = cb;
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void stop() {
        if (player == null) return;
        PlayerCallback cb = callback;
        release();
        if (cb != null) cb.onStop();
    }

    private void release() {
        if (player != null) player.release();
        player = null;
        callback = null;
        dataSource = null;
        prepared = false;
    }

    public void useSpeaker() {
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(true);
    }

    public void useEarpiece() {
        audioManager.setSpeakerphoneOn(false);
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
    }
}
