/*
 * Normalises a phone number by removing spaces and dashes first, then at most one country-code
 * prefix; for example, "+86 138-0000-0000" becomes "13800000000".
 */
package com.preference.driver.tools;

/**
 * 去掉手机号的国家码前缀 (+86, 0086, 86) 及其中的空格和横线; null 原样返回.
 */
public final class PhoneFormatUtils {

    private PhoneFormatUtils() {
    }

    public static String removePhoneNumberPrefix(String phone) {
        if (phone == null) {
            return null;
        }
        String p = phone.replace(" ", "").replace("-", "");
        if (p.startsWith("+86")) {
            p = p.substring(3);
        } else if (p.startsWith("0086")) {
            p = p.substring(4);
        } else if (p.startsWith("86") && p.length() == 13) {
            p = p.substring(2);
        }
        return p;
    }
}
