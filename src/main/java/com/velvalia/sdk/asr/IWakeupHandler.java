// Stand-in for the HCI speech SDK's wake-up session handler.
package com.velvalia.sdk.asr;

public interface IWakeupHandler {
    void onStart(WakeupSession session, int errorCode, Warning[] warnings);
    void onResult(WakeupSession session, WakeupResult result);
    void onEnd(WakeupSession session, int reason);
    void onError(WakeupSession session, int errorCode);
}
