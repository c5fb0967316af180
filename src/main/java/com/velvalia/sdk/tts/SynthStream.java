// Stand-in for the HCI speech SDK's synthesis stream session (cloud or local); its work is done by the SDK's native library (see hci.tts).
package com.velvalia.sdk.tts;

import com.velvalia.sdk.HciSdk;
import com.velvalia.sdk.HciSession;
import hci.tts;

public class SynthStream extends HciSession {
    static {
        tts.load(SynthStream.class);
    }

    private native void ctor(HciSdk sdk, CloudTtsConfig config);
    private native void ctor(HciSdk sdk, LocalTtsConfig config);

    public SynthStream(HciSdk sdk, CloudTtsConfig config) {
        super(sdk, true);
        ctor(sdk, config);
    }

    public SynthStream(HciSdk sdk, LocalTtsConfig config) {
        super(sdk, true);
        ctor(sdk, config);
    }

    public native void start(String text, SynthConfig config, ISynthHandler handler, boolean now);
    public native void stop();
}
