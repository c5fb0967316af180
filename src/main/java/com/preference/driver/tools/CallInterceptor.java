/*
 * Catches dial strings shaped like MMI/USSD codes and hands them to the system dialer instead of
 * calling, returning true so the caller stops.
 */
package com.preference.driver.tools;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 拨号前拦截特殊字符序列 (如 *#06#、*21# 之类的 MMI/USSD 码): 交给系统拨号盘由用户确认, 不直接呼出.
 */
final class CallInterceptor {

    private CallInterceptor() {
    }

    /** @return true 已处理 (是特殊序列), 调用方不再拨打 */
    static boolean handleChars(Context context, String input) {
        if (input == null) {
            return false;
        }
        String s = input.trim();
        // After trimming, the input must start with * or #, end with # and be at least two
        // characters long, so "##" and "*21#" qualify while "123#" does not.
        if (s.length() < 2 || !(s.startsWith("*") || s.startsWith("#")) || !s.endsWith("#")) {
            return false;
        }
        Intent dial = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", s, null));
        // NEW_TASK lets startActivity work from a non-Activity context.
        dial.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(dial);
        return true;
    }
}
