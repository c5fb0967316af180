// Stand-in for the HCI speech SDK's audio ring buffer (a sink on one side, a source on the other); its work is done by the SDK's native library (see hci.sys).
package com.velvalia.sdk.audio;

import hci.sys;

public final class HciAudioBuffer extends HciAudioSource {
    static {
        sys.load(HciAudioBuffer.class);
    }

    private native void ctor(HciAudioMetrics metrics, int bufferTimeLen);

    public HciAudioBuffer(HciAudioMetrics metrics, int bufferTimeLen) {
        ctor(metrics, bufferTimeLen);
    }

    public native HciAudioSink audioSink();
    public native int bufferTimeLen();
    public native int bufferDataLen();
}
