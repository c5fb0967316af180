// Stand-in for the HCI speech SDK's audio sink written by synthesis; its work is done by the SDK's native library (see hci.sys).
package com.velvalia.sdk.audio;

import com.velvalia.sdk.HciNative;
import hci.sys;
import java.nio.ByteBuffer;

public final class HciAudioSink extends HciNative {
    public interface IWriteCB {
        void run(int errCode);
    }

    static {
        sys.load(HciAudioSink.class);
    }

    private HciAudioSink() {
    }

    public native HciAudioMetrics defaultMetrics();
    public native int startWrite(HciAudioMetrics metrics);
    public native void asyncWrite(ByteBuffer data, IWriteCB cb);
    public native void endWrite(boolean cancel);
}
