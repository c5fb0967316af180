/*
 * Singleton that speaks popup prompt text through TtsPlayer.play, with true as its second
 * argument, and stops that same player.
 */
package com.preference.driver.tts;

import com.preference.driver.voice.TtsPlayer;

/** 弹框提示语播报 */
public class TtsManager {
    private static final TtsManager INSTANCE = new TtsManager();

    public static TtsManager getInstance() {
        return INSTANCE;
    }

    public void speak(String text) {
        TtsPlayer.getInstance().play(text, true);
    }

    public void stopSpeaking() {
        TtsPlayer.getInstance().stop();
    }
}
