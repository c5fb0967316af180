package com.ctrip.basebiz.phonesdk.wrap.sdkenum;

/** Format of call info pushed by the PBX. */
public enum CallInfoType {
    XML, JSON
}
