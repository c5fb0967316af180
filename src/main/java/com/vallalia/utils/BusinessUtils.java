package com.vallalia.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.regex.Pattern;

/** Checks and number formats the pay and order screens share (amounts in yuan). */
public final class BusinessUtils {

    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    private static final Pattern CHINESE = Pattern.compile("^[\\u4e00-\\u9fa5]+$");
    private static final Pattern ENGLISH = Pattern.compile("^[A-Za-z]+$");
    private static final Pattern ENGLISH_NAME = Pattern.compile("^[A-Za-z]+/[A-Za-z ]+$");
    private static final Pattern CHINESE_ENGLISH = Pattern.compile("^[\\u4e00-\\u9fa5]+[A-Za-z]+$");
    private static final Pattern MIXED = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z]+$");
    private static final Pattern ID_CARD = Pattern.compile("^\\d{17}[\\dXx]$|^\\d{15}$");

    private BusinessUtils() {
    }

    /** An 11-digit mainland mobile number starting with 1. */
    public static boolean checkPhoneNumber(String mobile) {
        return mobile != null && MOBILE.matcher(mobile.trim()).matches();
    }

    /** A tel: URI of the number's digits (and a leading +), for a dial intent. */
    public static String formatPhoneNumber(String tel) {
        return "tel:" + (tel == null ? "" : tel.replaceAll("[^\\d+]", ""));
    }

    /** Only Chinese characters. */
    public static boolean checkChiness(String s) {
        return s != null && CHINESE.matcher(s).matches();
    }

    /** Only Latin letters. */
    public static boolean checkEnglish(String s) {
        return s != null && ENGLISH.matcher(s).matches();
    }

    /** Chinese characters followed by Latin letters. */
    public static boolean checkChinessEnghlish(String s) {
        return s != null && CHINESE_ENGLISH.matcher(s).matches();
    }

    /** Chinese characters and Latin letters in any order. */
    public static boolean checkEnglishAndChiness(String s) {
        return s != null && MIXED.matcher(s).matches();
    }

    /** Chinese and Latin mixed, with at least one of each. */
    public static boolean checkEnglishChiness(String s) {
        return checkEnglishAndChiness(s) && !checkChiness(s) && !checkEnglish(s);
    }

    /** An English passenger name written SURNAME/GIVEN NAMES. */
    public static boolean checkPassengerAndContactEnglishName(String s) {
        return s != null && ENGLISH_NAME.matcher(s.trim()).matches();
    }

    /** A 15- or 18-character mainland ID number whose 18th character matches its check digit. */
    public static boolean isIdCard(String id) {
        if (id == null || !ID_CARD.matcher(id).matches()) {
            return false;
        }
        if (id.length() == 15) {
            return true;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    /** 0 for empty or unreadable text. */
    public static double parseDouble(String s) {
        if (TextUtils.isEmpty(s)) {
            return 0;
        }
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The amount without float noise or trailing zeros, e.g. 12.50 gives "12.5". */
    public static String getBigDecimalStr(double value) {
        BigDecimal bd = new BigDecimal(Double.toString(value)).stripTrailingZeros();
        return bd.signum() == 0 ? "0" : bd.toPlainString();
    }

    public static String getBigDecimalStr(String value) {
        return getBigDecimalStr(parseDouble(value));
    }

    /** a - b computed in decimal, so 0.3 - 0.1 is 0.2. */
    public static double sub(double a, double b) {
        return new BigDecimal(Double.toString(a)).subtract(new BigDecimal(Double.toString(b))).doubleValue();
    }

    public static double sub(double a, String b) {
        return sub(a, parseDouble(b));
    }

    /** Two decimals, e.g. 3 gives "3.00". */
    public static String formatDouble2String(double value) {
        return new BigDecimal(Double.toString(value)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    public static String formatDouble2String(String value) {
        return formatDouble2String(parseDouble(value));
    }

    /** A card's CVV2: the three digits on its back. */
    public static boolean checkCVV2(String cvv2) {
        return cvv2 != null && cvv2.matches("\\d{3}");
    }

    public static String formatDoublePrice(String value) {
        return getBigDecimalStr(value);
    }
}
