/*
 * Gathers the SDK's log switch, server address, version string and log file names, and through its
 * interfaces exposes every YPush action and key constant as a member of Yacca.
 */
package com.vallalia.yacca.sdk;

public class Yacca implements YPush.Action, YPush.Key {
    public static final boolean LOG2FILE = true;
    public static final String HOST = "http://push.example/";
    public static final String VERSION = "${androidenv.yaccasdk.versioncode}";
    public static final String logfile = "trace2.txt";
    public static final String logback = "trace1.txt";
}
