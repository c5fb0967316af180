/*
 * Routes plugin account-error notices to AccountErrorHelper, the same call
 * KefuNavigator.showAccountErrorDialog makes.
 */
package com.preference.driver.tools;

import android.content.Context;

import app.common.AccountErrorHelper;

/**
 * H5 / RN 插件发来的通知.
 */
public class NotifyHelper {
    /** 账号异常: 提示并回到登录 */
    public static void showAccountError(Context context, String message) {
        AccountErrorHelper.showAccountError(context, message);
    }
}
