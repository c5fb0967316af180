// Stand-in for the HCI speech SDK's SynthConfig; its work is done by the SDK's native library (see hci.tts).
package com.velvalia.sdk.tts;

import com.velvalia.sdk.HciConfig;
import hci.tts;

public final class SynthConfig extends HciConfig {
    static {
        tts.load(SynthConfig.class);
    }

    private native void ctor();

    public SynthConfig() {
        ctor();
    }

    public native void setFormat(String format);
    public native void setSampleRate(int sampleRate);
    public native void setPuncMode(boolean puncMode);
    public native void setSlice(int sliceMs);
    public native void setTimeout(int timeoutMs);
}
