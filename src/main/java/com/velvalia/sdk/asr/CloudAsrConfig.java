// Stand-in for the HCI speech SDK's CloudAsrConfig; its work is done by the SDK's native library (see hci.asr).
package com.velvalia.sdk.asr;

import com.velvalia.sdk.HciConfig;
import hci.asr;

public final class CloudAsrConfig extends HciConfig {
    static {
        asr.load(CloudAsrConfig.class);
    }

    private native void ctor();

    public CloudAsrConfig() {
        ctor();
    }
}
