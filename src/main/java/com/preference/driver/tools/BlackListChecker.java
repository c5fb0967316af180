/*
 * Tests a package name against the server-supplied set in DriverApplication.drvBlackSet. On a hit
 * it asks SystemUtils to run its installed-app check against the top Activity on that Activity's
 * UI thread.
 */
package com.preference.driver.tools;

import android.app.Activity;
import android.text.TextUtils;

import com.preference.driver.DriverApplication;

import app.common.ActivityStack;

/**
 * 新装/替换的应用若在后台下发的黑名单 (DriverApplication.drvBlackSet) 中, 在当前页面提示卸载.
 */
public final class BlackListChecker {

    private BlackListChecker() {
    }

    /** @return true 当该包名在黑名单中 */
    public static boolean checkBlackList(String packageName) {
        // Empty names, a set not yet loaded (null) and non-members all return false without
        // touching the UI.
        if (TextUtils.isEmpty(packageName) || DriverApplication.drvBlackSet == null
                || !DriverApplication.drvBlackSet.contains(packageName)) {
            return false;
        }
        Activity top = ActivityStack.getTopActivity();
        if (top != null) {
            // The check shows UI, so it is posted to the UI thread. With no Activity on top
            // nothing is shown, but true is still returned.
            top.runOnUiThread(() -> SystemUtils.checkFakeGPSAppInstalled(top));
        }
        return true;
    }
}
