package com.ctrip.basebiz.phonesdk.wrap.utils;

/** Ids of the call in progress. */
public class CallInfoUtils {
    private static volatile String currentTalkingCallXCID;

    public static void setCurrentTalkingCallXCID(String xcid) {
        currentTalkingCallXCID = xcid;
    }

}
