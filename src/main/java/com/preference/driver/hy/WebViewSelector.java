/*
 * Chooses the web view implementation for a hybrid page by asking the application to create either
 * a crosswalk-based or a stock Android web view.
 */
package com.preference.driver.hy;

import android.app.Activity;

import com.lantalio.atomenv.GlobalEnv;
import com.lantalio.hy.IRealWebView;
import com.lantalio.hy.debug.DebugSettingHelper;
import com.lantalio.hy.hywebview.HyIWebView;
import com.lantalio.hy.hywebview.xwalk.dynamic.CrossSpUtils;

final class WebViewSelector implements IRealWebView
{
    final HyApplication application;

    WebViewSelector(HyApplication paramHyApplication)
    {
        this.application = paramHyApplication;
    }

    @Override
    public final HyIWebView getRealWebView(Activity activity)
    {
        // Crosswalk is used only when CrossSpUtils reports it enabled. In a non-release build with
        // the debug setting open, DebugSettingHelper.getCrossRet() must also be true; otherwise
        // the Android view is created.
        return !GlobalEnv.getInstance().isRelease() && DebugSettingHelper.isDebugOpen() ? (DebugSettingHelper.getCrossRet() ? (CrossSpUtils.isUserCrossWalk() ? this.application.createHyXWalkWebView(activity) : this.application.createHyAndroidWebView(activity)) : this.application.createHyAndroidWebView(activity)) : (CrossSpUtils.isUserCrossWalk() ? this.application.createHyXWalkWebView(activity) : this.application.createHyAndroidWebView(activity));
    }
}
