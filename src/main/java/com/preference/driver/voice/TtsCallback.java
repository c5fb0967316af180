/*
 * Receives TtsPlayer's progress events, each with an utterance id such as tts_3.
 */
package com.preference.driver.voice;

/** 播报进度回调 (主线程外, 同 UtteranceProgressListener) */
public interface TtsCallback {
    void onStart(String utteranceId);

    void onDone(String utteranceId);

    void onError(String utteranceId);
}
