package com.ctrip.basebiz.phonesdk.wrap.sdkenum;

/** Result of a phone SDK call. */
public enum ClientResultCode {
    SUCCESS
}
