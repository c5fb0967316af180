package com.ctrip.basebiz.phonesdk.wrap.sdkenum;

/** Log levels of the phone SDK, most severe first (a writer takes levels up to its own). */
public enum ClientLogLevel {
    ERROR(1), WARN(2), INFO(3), DEBUG(4);

    private final int value;

    ClientLogLevel(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
