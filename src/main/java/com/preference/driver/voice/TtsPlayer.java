/*
 * A lazily created singleton owns one TextToSpeech engine, built on the first play and bound to
 * the application context. Until the engine reports success, only the latest requested sentence is
 * kept in pending, and the init callback speaks it. Progress events go to whichever TtsCallback is
 * set when they fire, so a later play with a new callback also redirects events of sentences
 * already queued.
 */
package com.preference.driver.voice;

import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.TextUtils;

import com.preference.driver.DriverApplication;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 订单播报: 系统 TextToSpeech (中文). 通话中不播报. 回调给当前设置的 TtsCallback.
 */
public class TtsPlayer {
    private static TtsPlayer instance;
    /**
     * Gives each utterance a distinct id (tts_1, tts_2 and so on), which the callbacks receive.
     */
    private final AtomicInteger ids = new AtomicInteger();
    private TextToSpeech tts;
    private boolean ready;
    private TtsCallback listener;
    /** 引擎就绪前要播的一句 */
    private String pending;

    public static synchronized TtsPlayer getInstance() {
        if (instance == null) {
            instance = new TtsPlayer();
        }
        return instance;
    }

    private synchronized void ensureEngine() {
        if (tts != null) {
            return;
        }
        tts = new TextToSpeech(DriverApplication.getContext(), status -> {
            synchronized (TtsPlayer.this) {
                // After a failed init, ready stays false. Because tts is already set, later plays
                // only overwrite pending until shutdown clears the engine.
                ready = status == TextToSpeech.SUCCESS;
                if (ready) {
                    tts.setLanguage(Locale.CHINA);
                    if (pending != null) {
                        // The waiting sentence is spoken with QUEUE_FLUSH, whatever interrupt
                        // value it was requested with.
                        speak(pending, true);
                        pending = null;
                    }
                }
            }
        });
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
                TtsCallback l = listener;
                if (l != null) l.onStart(utteranceId);
            }

            @Override
            public void onDone(String utteranceId) {
                TtsCallback l = listener;
                if (l != null) l.onDone(utteranceId);
            }

            @Override
            public void onError(String utteranceId) {
                TtsCallback l = listener;
                if (l != null) l.onError(utteranceId);
            }
        });
    }

    public void setOnTTSPlayerListener(TtsCallback listener) {
        this.listener = listener;
    }

    public void play(String text) {
        play(text, true);
    }

    public void play(String text, TtsCallback callback) {
        play(text, true, callback);
    }

    public void play(String text, boolean interrupt, TtsCallback callback) {
        this.listener = callback;
        play(text, interrupt);
    }

    /** interrupt: 打断当前播报, 否则排在后面 */
    public synchronized void play(String text, boolean interrupt) {
        // During a call the text is dropped, not kept for later.
        if (TextUtils.isEmpty(text) || DriverApplication.isCalling) {
            return;
        }
        ensureEngine();
        if (!ready) {
            // A second play before init replaces the first sentence.
            pending = text;
            return;
        }
        speak(text, interrupt);
    }

    private void speak(String text, boolean interrupt) {
        tts.speak(text, interrupt ? TextToSpeech.QUEUE_FLUSH : TextToSpeech.QUEUE_ADD, null, "tts_" + ids.incrementAndGet());
    }

    public synchronized boolean isSpeaking() {
        return tts != null && ready && tts.isSpeaking();
    }

    public synchronized void stop() {
        // Clearing pending keeps a sentence that is waiting for init from playing after stop.
        pending = null;
        if (tts != null && ready) {
            tts.stop();
        }
    }

    public synchronized void shutdown() {
        if (tts != null) {
            tts.shutdown();
            // With tts set to null, the next play builds a new engine.
            tts = null;
            ready = false;
        }
    }
}
