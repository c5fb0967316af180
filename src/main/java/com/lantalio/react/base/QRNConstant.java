package com.lantalio.react.base;

/** QRN constants. */
public class QRNConstant {
    /** The module started when a page names none (the app's RN entry module). */
    public static final String MODULE_NAME = "naive";
}
