package com.ctrip.basebiz.phonesdk.wrap.sdkenum;

/** Sign-in state of the SIP client. */
public enum ClientCallStateEnum {
    CLIENT_NOLOGIN, CLIENT_LOGIN_UNDERWAY, CLIENT_LOGGED, CLIENT_UNDERWAY
}
