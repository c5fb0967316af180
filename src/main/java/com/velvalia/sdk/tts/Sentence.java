// Stand-in for an HCI speech SDK synthesis Sentence (text position and time), made by the SDK's native library.
package com.velvalia.sdk.tts;

public final class Sentence {
    public final int textStart, textEnd, audioTime;

    public Sentence(int textStart, int textEnd, int audioTime) {
        this.textStart = textStart;
        this.textEnd = textEnd;
        this.audioTime = audioTime;
    }
}
