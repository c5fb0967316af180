package com.ctrip.basebiz.phonesdk.wrap.sdkenum;

/** Server environment of the phone SDK. */
public enum ClientEnvironment {
    RELEASE, DEBUG
}
