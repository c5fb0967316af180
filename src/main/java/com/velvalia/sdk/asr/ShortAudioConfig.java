// Stand-in for the HCI speech SDK's ShortAudioConfig; its work is done by the SDK's native library (see hci.asr).
package com.velvalia.sdk.asr;

import com.velvalia.sdk.HciConfig;
import hci.asr;

public final class ShortAudioConfig extends HciConfig {
    static {
        asr.load(ShortAudioConfig.class);
    }

    private native void ctor();

    public ShortAudioConfig() {
        ctor();
    }
}
