// Stand-in for an HCI speech SDK synthesis Syllable (text position and time), made by the SDK's native library.
package com.velvalia.sdk.tts;

public final class Syllable {
    public final int textStart, textEnd, audioTime;

    public Syllable(int textStart, int textEnd, int audioTime) {
        this.textStart = textStart;
        this.textEnd = textEnd;
        this.audioTime = audioTime;
    }
}
