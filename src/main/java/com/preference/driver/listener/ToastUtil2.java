/*
 * Shows toasts from any thread by posting them to the main looper. The success and failure
 * variants put a mark before the text. A null context or empty text is dropped with no toast
 * shown.
 */
package com.preference.driver.listener;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.preference.driver.DriverApplication;

/**
 * 提示: 任意线程调用, 在主线程显示. 成功/失败提示前加 ✓ / ✗ 标记.
 */
public class ToastUtil2 {
    /**
     * Bound to the main looper, so toasts are always created on the UI thread whatever thread
     * calls show.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void show(String msg) {
        show(DriverApplication.getContext(), msg);
    }

    public static void show(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, int resId) {
        show(context, context.getString(resId));
    }

    public static void show(final Context context, final String msg, final int duration) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        // Uses the application context when it can, so a queued toast does not keep a finishing
        // Activity alive.
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Posting happens even on the main thread, so the toast appears only after the current
        // message finishes.
        MAIN.post(() -> Toast.makeText(app, msg, duration).show());
    }

    public static void showSuccess(Context context, String msg) {
        // An empty message is passed on unchanged, so show drops it instead of showing a lone
        // mark.
        show(context, TextUtils.isEmpty(msg) ? msg : "✓ " + msg);
    }

    public static void showSuccess(Context context, int resId) {
        showSuccess(context, context.getString(resId));
    }

    public static void showFailed(Context context, String msg) {
        show(context, TextUtils.isEmpty(msg) ? msg : "✗ " + msg);
    }

    public static void showFailed(Context context, int resId) {
        showFailed(context, context.getString(resId));
    }
}
