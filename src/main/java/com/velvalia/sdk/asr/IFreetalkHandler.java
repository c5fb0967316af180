// Stand-in for the HCI speech SDK's free-talk stream handler.
package com.velvalia.sdk.asr;

public interface IFreetalkHandler {
    int NORMAL = 0, CANCEL = 1, ABNORMAL = 2;

    void onStart(FreetalkStream stream, int errorCode, Warning[] warnings);
    void onResult(FreetalkStream stream, FreetalkResult result);
    void onEvent(FreetalkStream stream, FreetalkEvent event);
    void onEnd(FreetalkStream stream, int reason);
    void onError(FreetalkStream stream, int errorCode);
}
