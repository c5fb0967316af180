// Stand-in for the HCI speech SDK's synthesis stream handler.
package com.velvalia.sdk.tts;

import java.nio.ByteBuffer;

/**
 * SynthStream.start takes this handler. Each callback gets its stream, so one handler can serve
 * several streams; sentences, syllables and marks carry text offsets and an audio time.
 */
public interface ISynthHandler {
    void onStart(SynthStream stream, int code, Warning[] warnings);
    void onAudio(SynthStream stream, ByteBuffer audio, Runnable completeCallback);
    void onSentence(SynthStream stream, Sentence sentence);
    void onSyllable(SynthStream stream, Syllable[] syllables);
    void onMark(SynthStream stream, Mark[] marks);
    void onEnd(SynthStream stream, int reason);
    void onError(SynthStream stream, int code);
}
