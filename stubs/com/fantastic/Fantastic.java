// Stand-in for the com.fantastic device-id helper. Apps may not read the IMEI on current Android
// (it needs a privileged permission), so the IMEI is empty here, as on a device that denies it.
package com.fantastic;

public class Fantastic {
    public static String getIMEI() { return ""; }
}
