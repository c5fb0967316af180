/*
 * Resolves named subdirectories for log and navigation data under the app's files area and creates
 * them when needed.
 */
package com.preference.driver.tools;

import android.content.Context;

import com.preference.driver.DriverApplication;

import java.io.File;

/**
 * 日志与导航数据的存放目录 (应用外部文件目录, 没有时用内部目录); 目录路径以 "/" 结尾.
 */
public class LogPaths {

    private static String dir(String name) {
        Context context = DriverApplication.getContext();
        File base = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable, and the code then
        // falls back to internal storage.
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, name);
        // Each call creates the directory if needed, so callers can write right away, and the
        // trailing separator lets them append a file name.
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    /** 应用日志 (appError.txt 等) */
    public static String getLogPath() {
        return dir("log");
    }

    /** 定位日志 */
    public static String getLocationLogPath() {
        return dir("locationLog");
    }

    /** 百度导航数据 */
    public static String getBaiduNaviPath() {
        return dir("BaiduNavi");
    }
}
