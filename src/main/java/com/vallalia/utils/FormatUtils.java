package com.vallalia.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/** Amounts as text: at most two decimals, no trailing zeros. */
public class FormatUtils {

    public static String formatDouble(double value) {
        return new BigDecimal(Double.toString(value)).setScale(2, BigDecimal.ROUND_HALF_UP)
                .stripTrailingZeros().toPlainString();
    }

    public static String formatNumber(double value) {
        return new DecimalFormat("#0.##").format(value);
    }

    /** The number in the text, or 0 when it holds none. */
    public static double parseDouble(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
