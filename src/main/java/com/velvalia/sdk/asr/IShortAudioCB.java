// Stand-in for the HCI speech SDK's short-audio free-talk result callback.
package com.velvalia.sdk.asr;

public interface IShortAudioCB {
    void run(FreetalkShortAudio task, int code, FreetalkResult result, Warning[] warnings);
}
