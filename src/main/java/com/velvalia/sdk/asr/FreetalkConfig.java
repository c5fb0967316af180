// Stand-in for the HCI speech SDK's FreetalkConfig; its work is done by the SDK's native library (see hci.asr).
package com.velvalia.sdk.asr;

import com.velvalia.sdk.HciConfig;
import hci.asr;

public final class FreetalkConfig extends HciConfig {
    static {
        asr.load(FreetalkConfig.class);
    }

    private native void ctor();

    public FreetalkConfig() {
        ctor();
    }
}
