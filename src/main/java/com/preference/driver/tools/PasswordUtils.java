/*
 * Accepts a payment password only when it is exactly six ASCII digits and the steps between
 * neighbouring digits are not all 0, all +1 or all -1.
 */
package com.preference.driver.tools;

/**
 * 支付密码规则: 6 位数字, 不能全部相同, 也不能是连续递增或递减的数字 (如 123456, 654321).
 */
public final class PasswordUtils {

    private PasswordUtils() {
    }

    public static boolean isValidPassword(String pwd) {
        if (pwd == null || !pwd.matches("\\d{6}")) {
            return false;
        }
        // Each flag survives only while every step matches it; for 135792 all three fall, so it
        // passes, while for 234567 up stays true and it fails.
        boolean same = true, up = true, down = true;
        for (int i = 1; i < pwd.length(); i++) {
            int d = pwd.charAt(i) - pwd.charAt(i - 1);
            same &= d == 0;
            up &= d == 1;
            down &= d == -1;
        }
        return !(same || up || down);
    }
}
