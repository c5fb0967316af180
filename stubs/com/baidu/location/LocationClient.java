// Stand-in for the Baidu location SDK client: only its privacy consent switch is called here.
package com.baidu.location;

public class LocationClient {
    private static boolean agreed;

    public static void setAgreePrivacy(boolean agree) { agreed = agree; }
}
