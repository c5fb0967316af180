package ctrip.android.location;

/** Whether a location request wants the coordinate only or also the address and city. */
public enum CTLocationType {
    Default, Manual, Force
}
