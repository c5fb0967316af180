package app.l10n;

import java.util.Locale;

/**
 * Magnitude factors for shortened numbers in the app's locale: Chinese and Japanese group by
 * 10^4 (万) and 10^8 (亿/億), other languages by thousands (K, M, B, T).
 */
public final class ShortNumberFormat {
    private static final int[] EAST_ASIAN_FACTORS = {4, 8};
    private static final int[] WESTERN_FACTORS = {3, 6, 9, 12};

    private ShortNumberFormat() {
    }

    private static String language() {
        return Locale.getDefault().getLanguage();
    }

    private static int[] factors() {
        String language = language();
        return "zh".equals(language) || "ja".equals(language) ? EAST_ASIAN_FACTORS : WESTERN_FACTORS;
    }

    /** The largest factor (power of ten) not above the number's magnitude, or 0 for none. */
    public static int getFactorGroupStart(int magnitude) {
        int start = 0;
        for (int factor : factors()) {
            if (factor <= magnitude) {
                start = factor;
            }
        }
        return start;
    }

    /** The suffix of a factor, e.g. "K" for 3 or "万" for 4; "" for a factor not in use. */
    public static String getFactorFormat(int factor) {
        String language = language();
        if ("zh".equals(language) || "ja".equals(language)) {
            if (factor == 4) {
                return "万";
            }
            if (factor == 8) {
                return "ja".equals(language) ? "億" : "亿";
            }
            return "";
        }
        switch (factor) {
            case 3:
                return "K";
            case 6:
                return "M";
            case 9:
                return "B";
            case 12:
                return "T";
            default:
                return "";
        }
    }

    /** The pattern of a shortened number: "%1$s" the scaled number, "%2$s" the suffix. */
    public static String getNumberPattern() {
        return "%1$s%2$s";
    }
}
