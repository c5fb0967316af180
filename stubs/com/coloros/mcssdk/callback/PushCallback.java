// Stand-in for the OPPO push (mcssdk) callback; only registration is reported here.
package com.coloros.mcssdk.callback;

public interface PushCallback {
    void onRegister(int errorCode, String regId);
}
