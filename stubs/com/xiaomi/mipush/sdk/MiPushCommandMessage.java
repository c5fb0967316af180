// Stand-in for a Xiaomi push command result (command, arguments, result code 0 = success).
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Has no reason or category, which the Xiaomi SDK's command message carries.
 */
public class MiPushCommandMessage implements Serializable {
    private final String command;
    private final ArrayList<String> arguments;
    private final long resultCode;

    public MiPushCommandMessage(String command, List<String> arguments, long resultCode) {
        this.command = command;
        this.arguments = new ArrayList<>(arguments);
        this.resultCode = resultCode;
    }

    public String getCommand() { return command; }
    public List<String> getCommandArguments() { return arguments; }
    public long getResultCode() { return resultCode; }
}
