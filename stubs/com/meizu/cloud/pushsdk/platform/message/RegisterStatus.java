// Stand-in for the Meizu push register status (code "200" = success, and the push id).
package com.meizu.cloud.pushsdk.platform.message;

import java.io.Serializable;

public class RegisterStatus implements Serializable {
    private final String code, pushId;

    public RegisterStatus(String code, String pushId) {
        this.code = code;
        this.pushId = pushId;
    }

    public String getCode() { return code; }
    public String getPushId() { return pushId; }

    @Override
    public String toString() { return "RegisterStatus{code=" + code + ", pushId=" + pushId + "}"; }
}
