package ctrip.android.view.h5.util;

/** State shared between H5 pages and the CRN pages that opened them. */
public class H5Global {
    /** The value an H5 page hands back to the CRN page that opened it; read once, then cleared. */
    public static String h5WebViewCallbackString = "";
}
