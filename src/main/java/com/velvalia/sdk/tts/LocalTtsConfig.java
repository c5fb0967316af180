// Stand-in for the HCI speech SDK's LocalTtsConfig; its work is done by the SDK's native library (see hci.tts).
package com.velvalia.sdk.tts;

import com.velvalia.sdk.HciConfig;
import hci.tts;

public final class LocalTtsConfig extends HciConfig {
    static {
        tts.load(LocalTtsConfig.class);
    }

    private native void ctor();

    public LocalTtsConfig() {
        ctor();
    }

    public native void setCNLib(String path);
    public native void setENLib(String path);
    public native void setDMLib(String path);
}
