package com.lantalio.react.modules.alert.enums;

/** The input an alert asks for (JS "type"): none, text, secure text, or login and password. */
public enum AlertType {
    DEFAULT("default"), PLAIN_TEXT("plain-text"), SECURE_TEXT("secure-text"), LOGIN_PASSWORD("login-password");

    private final String jsName;

    AlertType(String jsName) {
        this.jsName = jsName;
    }

    /** The type JS names, DEFAULT for an unknown one. */
    public static AlertType parse(String type) {
        for (AlertType t : values()) if (t.jsName.equals(type)) return t;
        return DEFAULT;
    }
}
