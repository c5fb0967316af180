package ctrip.common;

/** Which navigation is running: none, AMap turn-by-turn, the driver's own guidance, raw GPS, or the emulator. */
public enum NaviType {
    NONE, AMAP, DRIVER, GPS, EMULATOR
}
