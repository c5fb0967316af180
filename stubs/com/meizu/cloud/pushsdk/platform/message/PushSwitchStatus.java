// Stand-in for the Meizu push switch status.
package com.meizu.cloud.pushsdk.platform.message;

import java.io.Serializable;

public class PushSwitchStatus implements Serializable {
    private final String code;
    private final boolean switchThroughMessage;

    public PushSwitchStatus(String code, boolean on) {
        this.code = code;
        this.switchThroughMessage = on;
    }

    public String getCode() { return code; }
    public boolean isSwitchThroughMessage() { return switchThroughMessage; }

    @Override
    public String toString() { return "PushSwitchStatus{code=" + code + ", on=" + switchThroughMessage + "}"; }
}
