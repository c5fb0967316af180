// Stand-in for the Baidu map SDK's network helper: only the static fields that the app's leak
// cleaner reads (a flag, and a delegate holder that stays empty since nothing here holds a context).
package com.baidu.mapapi;

public class NetworkUtil {
    public static boolean a;
    private static Runnable d;
}
