// Stand-in for the HCI speech SDK's player events.
package com.velvalia.sdk.android;

import java.nio.ByteBuffer;

/**
 * Player's run calls these on its own thread: onStart or onStartFail first, then onAudio,
 * onBufferEmpty, onSinkEnded or onError while playing, and onStop once a started run ends.
 */
public interface IAudioPlayerHandler {
    void onStart(AudioPlayer player);
    void onStartFail(AudioPlayer player, String message);
    void onAudio(AudioPlayer player, ByteBuffer audio, long timeStamp);
    void onSinkEnded(AudioPlayer player, boolean isCancel);
    void onBufferEmpty(AudioPlayer player);
    void onError(AudioPlayer player, String message);
    void onStop(AudioPlayer player);
}
