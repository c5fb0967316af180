/*
 * A static facade that hands every message straight to ToastUtil2 in its plain, failure or success
 * style; the resource-id variants pass the id through unresolved.
 */
package com.preference.driver.toast;

import android.content.Context;

import com.preference.driver.DriverApplication;
import com.preference.driver.listener.ToastUtil2;

/** 提示 (交给 ToastUtil2) */
public class ToastUtils {
    public static void showToast(Context context, String msg) {
        ToastUtil2.show(context, msg);
    }

    public static void showToastResource(Context context, int resId) {
        ToastUtil2.show(context, resId);
    }

    /**
     * Uses the application context held by DriverApplication, so it can be called where no
     * Activity or view context is at hand.
     */
    public static void showToastAppContext(String msg) {
        ToastUtil2.show(DriverApplication.getContext(), msg);
    }

    public static void showError(Context context, String msg) {
        ToastUtil2.showFailed(context, msg);
    }

    public static void showErrorResource(Context context, int resId) {
        ToastUtil2.showFailed(context, resId);
    }

    public static void showSuccess(Context context, String msg) {
        ToastUtil2.showSuccess(context, msg);
    }
}
