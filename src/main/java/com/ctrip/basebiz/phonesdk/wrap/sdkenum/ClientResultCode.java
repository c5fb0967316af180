package com.ctrip.basebiz.phonesdk.wrap.sdkenum;

public enum ClientResultCode {
}
