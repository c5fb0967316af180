// Stand-in for the HCI speech SDK's capability info of a session; its work is done by the SDK's native library (see hci.sys).
package com.velvalia.sdk;

import hci.sys;

public class HciCapInfo extends HciNative {
    static {
        sys.load(HciCapInfo.class);
    }

    private HciCapInfo() {
    }

    public native String toString();
}
