/*
 * String helpers that accept null, covering comparison, parsing, masking, and keyword highlighting
 * and matching. isEmpty treats whitespace-only text as empty, and the masking, highlighting and
 * search helpers rely on that rule.
 */
package com.ctrip.implus.lib.utils;

import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

public class StringUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    public static boolean isEquals(String a, String b) {
        return TextUtils.equals(a, b);
    }

    public static boolean equalsIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    public static boolean isEqualsIgnoreCase(String a, String b) {
        return equalsIgnoreCase(a, b);
    }

    public static String toLowerCase(String s) {
        return s == null ? null : s.toLowerCase();
    }

    public static double toDouble(String s) {
        try {
            return Double.parseDouble(s);
        } catch (Exception e) {
            // Unparseable or null input gives 0, so a real zero and a failure cannot be told
            // apart.
            return 0d;
        }
    }

    public static long toLong(String s) {
        try {
            return Long.parseLong(s);
        } catch (Exception e) {
            return 0L;
        }
    }

    /** Masks a user id for display: keeps the first and last two characters. */
    public static String encryptUID(String uid) {
        // Example: "abcdefg" (7 characters) keeps "ab" and "fg" with three stars between, giving
        // "ab***fg". Null, blank or four-character-or-shorter ids come back unchanged.
        if (isEmpty(uid) || uid.length() <= 4) return uid;
        StringBuilder sb = new StringBuilder(uid.substring(0, 2));
        for (int i = 2; i < uid.length() - 2; i++) sb.append('*');
        return sb.append(uid.substring(uid.length() - 2)).toString();
    }

    /** Text with every occurrence of keyword (case-insensitive) in the given colour. */
    public static SpannableString getSpannableString(String text, String keyword, int color) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        if (isEmpty(text) || isEmpty(keyword)) return span;
        // Offsets found in the lower-cased copy are applied to the original text, which relies on
        // lower-casing keeping the string length.
        String lower = text.toLowerCase(), key = keyword.toLowerCase();
        // Each search resumes after the previous match, so matches never overlap: keyword "aa" in
        // "aaaa" colours [0,2) and [2,4).
        for (int i = lower.indexOf(key); i >= 0; i = lower.indexOf(key, i + key.length()))
            span.setSpan(new ForegroundColorSpan(color), i, i + key.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
    /** Whether the keyword occurs (case-insensitive) in the remark, display name or display uid. */
    public static boolean isMatchSearchKeyStr(String remark, String displayName, String displayUid, String keyword) {
        // A blank keyword matches nothing, and null fields are skipped.
        if (isEmpty(keyword)) return false;
        String k = keyword.toLowerCase();
        for (String s : new String[]{remark, displayName, displayUid})
            if (s != null && s.toLowerCase().contains(k)) return true;
        return false;
    }
}
