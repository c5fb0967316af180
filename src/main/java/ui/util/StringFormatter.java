package ui.util;

import android.text.TextUtils;

import java.util.Locale;

public class StringFormatter {

    /**
     * Null or empty input gives null, and anything under 7 characters is returned as is. Length 7
     * to 10 keeps all but the last five characters, then "***", then the last two: "1234567"
     * becomes "12***67". Length 11 or more keeps all but the last eight, then "****", then the
     * last four: "13812345678" becomes "138****5678".
     */
    public static String maskPhoneNumber(String number) {
        if (TextUtils.isEmpty(number)) {
            return null;
        }
        if (number.length() < 7) {
            return number;
        }

        int len = number.length();

        // Numbers starting with 111 or 222 that are exactly 15 or 20 long are returned unmasked.
        if ((number.startsWith("111") || number.startsWith("222"))
                && (number.length() == 15 || number.length() == 20)) {
            return number;
        }

        if (number.length() < 11) {
            number = number.substring(0, len - 5) + "***" + number.substring(len - 2);
        } else {
            number = number.substring(0, len - 8) + "****" + number.substring(len - 4);
        }

        return number;
    }

    /**
     * Splits seconds into parts and drops the hour field when it is zero: 59 gives "00:59", and
     * 3725 gives "01:02:05".
     */
    public static String formatDuration(int duration) {
        int hours = duration / 3600;
        int min = (duration % 3600) / 60;
        int sec = duration % 60;
        return hours == 0 ? String.format(Locale.ENGLISH, "%02d:%02d", min, sec) : String.format(Locale.ENGLISH, "%02d:%02d:%02d", hours, min, sec);
    }
}
