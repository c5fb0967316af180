// Stand-in for the OPPO push callback adapter: callbacks do nothing unless overridden.
package com.coloros.mcssdk.callback;

public class PushAdapter implements PushCallback {
    @Override
    public void onRegister(int errorCode, String regId) {
    }
}
