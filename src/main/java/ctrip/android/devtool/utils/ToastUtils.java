/*
 * Shows a toast with the application context held by FoundationContextHolder, posting the work to
 * the UI thread through ThreadUtils so any thread can call it; the one-argument form uses the
 * short duration.
 */
package ctrip.android.devtool.utils;

import android.widget.Toast;

import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.threadUtils.ThreadUtils;

/**
 * Toast工具类 用于在非UI线程中安全地显示Toast消息
 */
public class ToastUtils {

    /**
     * 安全地在UI线程中显示Toast消息
     *
     * @param message Toast消息内容
     */
    public static void showToastSafe(String message) {
        showToastSafe(message, false);
    }

    /**
     * 安全地在UI线程中显示Toast消息
     *
     * @param message    Toast消息内容
     * @param isLongTime 是否长时间显示
     */
    public static void showToastSafe(final String message, final boolean isLongTime) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // LENGTH_LONG is used when isLongTime is true, otherwise LENGTH_SHORT.
                Toast.makeText(FoundationContextHolder.getContext(), message, isLongTime ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
            }
        });
    }
}
