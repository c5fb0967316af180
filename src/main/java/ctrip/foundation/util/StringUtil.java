package ctrip.foundation.util;

import java.security.MessageDigest;

/** Null-safe string checks and conversions. */
public class StringUtil {
    public static boolean emptyOrNull(String s) { return s == null || s.length() == 0; }

    public static boolean isEmpty(String s) { return emptyOrNull(s); }

    public static boolean isNotEmpty(String s) { return !emptyOrNull(s); }

    public static boolean equals(String a, String b) { return a == null ? b == null : a.equals(b); }

    public static boolean equalsIgnoreCase(String a, String b) { return a == null ? b == null : a.equalsIgnoreCase(b); }

    /** The integer in s, or -1 when s is not one. */
    public static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return -1;
        }
    }

    /** The long in s, or -1 when s is not one. */
    public static long toLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return -1;
        }
    }

    /** Lower-case hex MD5 of the bytes. */
    public static String getMD5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
