// Stand-in for the HCI speech SDK's recorder events.
package com.velvalia.sdk.android;

import java.nio.ByteBuffer;

public interface IAudioRecorderHandler {
    void onStart(AudioRecorder recorder);
    void onStartFail(AudioRecorder recorder, String message);
    void onAudio(AudioRecorder recorder, ByteBuffer audio, long timeStamp);
    void onError(AudioRecorder recorder, String message);
    void onStop(AudioRecorder recorder);
}
