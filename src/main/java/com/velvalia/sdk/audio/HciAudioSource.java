// Stand-in for the HCI speech SDK's audio source read by recognizers and players; its work is done by the SDK's native library (see hci.sys).
package com.velvalia.sdk.audio;

import com.velvalia.sdk.HciNative;
import hci.sys;
import java.nio.ByteBuffer;

public class HciAudioSource extends HciNative implements IAudioSource {
    static {
        sys.load(HciAudioSource.class);
    }

    protected HciAudioSource() {
    }

    public native HciAudioMetrics defaultMetrics();
    public native int startRead(HciAudioMetrics metrics);
    public native int read(ByteBuffer buffer, boolean block);
    public native void endRead();
}
