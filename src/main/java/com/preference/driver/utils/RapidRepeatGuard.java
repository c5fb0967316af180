/*
 * Static throttle shared by every caller: isRapidRepeat returns true while less than the interval
 * has passed since the last accepted call.
 */
package com.preference.driver.utils;

public class RapidRepeatGuard {
    private static long lastCallTime = 0; // 全局静态，所有页面共享
    private static long minIntervalMillis = 1000; // 默认1秒

    /**
     * 判断两次调用是否过于频繁
     * 
     * @param intervalMillis 最小间隔时间，单位毫秒
     * @return true 表示过于频繁，应当拦截；false 表示可以执行
     */
    public static boolean isRapidRepeat(long intervalMillis) {
        // Zero or a negative interval uses the 1000 ms default. Example: after a call accepted at
        // t=5000, a call at t=5600 with interval 0 returns true, and one at t=6000 returns false
        // and becomes the new mark.
        long effectiveInterval = intervalMillis > 0 ? intervalMillis : minIntervalMillis;
        long currentTime = System.currentTimeMillis();

        // abs makes a clock set backwards count as a recent call. Blocked calls leave lastCallTime
        // unchanged, so repeated taps do not extend the wait.
        if (Math.abs(currentTime - lastCallTime) < effectiveInterval) {
            return true;
        }

        lastCallTime = currentTime;
        return false;
    }
}
