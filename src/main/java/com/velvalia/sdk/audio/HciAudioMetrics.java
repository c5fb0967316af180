// Stand-in for the HCI speech SDK's audio format (sample rate, channels, sample format); its work is done by the SDK's native library (see hci.sys).
package com.velvalia.sdk.audio;

import com.velvalia.sdk.HciNative;
import hci.sys;

public final class HciAudioMetrics extends HciNative implements Cloneable {
    static {
        sys.load(HciAudioMetrics.class);
    }

    private native void ctor(String format);

    public HciAudioMetrics(String format) {
        ctor(format);
    }

    @Override
    public native HciAudioMetrics clone();
}
