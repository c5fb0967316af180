// Stand-in for an HCI speech SDK warning (code and message), made by the SDK's native library.
package com.velvalia.sdk.asr;

public final class Warning {
    public final int code;
    public final String message;

    public Warning(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() { return code + ": " + message; }
}
