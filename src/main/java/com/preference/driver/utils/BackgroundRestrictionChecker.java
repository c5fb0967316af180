/*
 * Runs startup checks for an activity. On Android 9 and later it puts whether the app is
 * background restricted into a request parameter map. On CRNBaseActivity screens it warns when the
 * system option that destroys activities on leave is on. It then triggers the IM login through
 * AppUpdateManager.
 */
package com.preference.driver.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;

import com.preference.driver.http.RequestParams;
import com.preference.driver.ui.dialog.DialogUtil;

import ctrip.android.reactnative.CRNBaseActivity;

import java.util.HashMap;
import java.util.Map;

public class BackgroundRestrictionChecker {

    private final String packageName = "com.preference.driver";
    private static BackgroundRestrictionChecker instance;

    private BackgroundRestrictionChecker() {
        //禁止外部创建实例
    }

    public static BackgroundRestrictionChecker getInstance() {
        if (instance == null) {
            synchronized (BackgroundRestrictionChecker.class) {
                if (instance == null) {
                    instance = new BackgroundRestrictionChecker();
                }
            }
        }
        return instance;
    }

    public void checkBackgroundRestriction(Activity activity) {
        // isBackgroundRestricted exists only from API 28 (P), hence the version gate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                RequestParams requestParams = new RequestParams();
                Map<String, String> map = new HashMap<>();
                map.put("backgroundRestricted", am.isBackgroundRestricted() ? "受限" : "正常");
                requestParams.put("behaviour", map);
            }
        }
        if (activity instanceof CRNBaseActivity) {
            showBackgroundLimitIfNeeded((CRNBaseActivity) activity);
        }

        // The IM login runs for any activity, whatever the checks found.
        AppUpdateManager.getInstance().loginIm(activity);
    }

    private void showBackgroundLimitIfNeeded(FragmentActivity fa) {
        // ALWAYS_FINISH_ACTIVITIES is 1 when the system destroys each activity as soon as the user
        // leaves it. A missing setting reads as 0, and then no dialog is shown.
        int limit_activities_enabled = Settings.Global.getInt(fa.getContentResolver(), Settings.Global.ALWAYS_FINISH_ACTIVITIES, 0);
        if (limit_activities_enabled == 1) {
            DialogUtil.showBackgroudLimitDialog(fa);
        }
    }

}
