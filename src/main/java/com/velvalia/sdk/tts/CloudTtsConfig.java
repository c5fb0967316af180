// Stand-in for the HCI speech SDK's CloudTtsConfig; its work is done by the SDK's native library (see hci.tts).
package com.velvalia.sdk.tts;

import com.velvalia.sdk.HciConfig;
import hci.tts;

public final class CloudTtsConfig extends HciConfig {
    static {
        tts.load(CloudTtsConfig.class);
    }

    private native void ctor();

    public CloudTtsConfig() {
        ctor();
    }
}
