// Stand-in for the Baidu map SDK's native log switch.
package com.baidu.mapapi;

public class OpenLogUtil {
    private static boolean nativeLogAnalysis;

    public static void setNativeLogAnalysisEnable(boolean enable) { nativeLogAnalysis = enable; }
}
