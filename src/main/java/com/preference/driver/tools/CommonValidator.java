/*
 * Static format checks for phone numbers, SMS codes and six-digit payment passwords; each returns
 * false for null.
 */
package com.preference.driver.tools;

import android.text.TextUtils;

/** 输入校验 */
public class CommonValidator {

    /** 11 位手机号, 1 开头 */
    public static boolean checkPhoneNumber(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    /** 短信验证码: 4 - 6 位数字 */
    public static boolean checkVerifycode(String code) {
        return code != null && code.matches("\\d{4,6}");
    }

    /** 支付密码: 6 位数字, 不能全部相同, 不能是连续递增或递减 */
    public static boolean isPWDValide(String pwd) {
        if (TextUtils.isEmpty(pwd) || !pwd.matches("\\d{6}")) {
            return false;
        }
        // Each flag survives only if every adjacent digit step matches it: 111111 keeps same,
        // 123456 keeps up and 654321 keeps down. 901234 fails all three (9 to 0 is -9) and is
        // accepted.
        boolean same = true, up = true, down = true;
        for (int i = 1; i < pwd.length(); i++) {
            int d = pwd.charAt(i) - pwd.charAt(i - 1);
            same &= d == 0;
            up &= d == 1;
            down &= d == -1;
        }
        return !same && !up && !down;
    }
}
