package com.vallalia.pay.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Money arithmetic in decimal. Operands may be numbers, BigDecimals or numeric text; null or
 * empty text counts as 0.
 */
public final class CalculateUtils {

    private CalculateUtils() {
    }

    private static BigDecimal of(Object v) {
        if (v instanceof BigDecimal) {
            return (BigDecimal) v;
        }
        if (v == null || v.toString().trim().length() == 0) {
            return BigDecimal.ZERO;
        }
        return new BigDecimal(v.toString().trim());
    }

    public static BigDecimal add(Object a, Object b) {
        return of(a).add(of(b));
    }

    public static BigDecimal subtract(Object a, Object b) {
        return of(a).subtract(of(b));
    }

    public static BigDecimal multiply(Object a, Object b) {
        return of(a).multiply(of(b));
    }

    /** a / b rounded half-up to 2 decimals. */
    public static BigDecimal divide(Object a, Object b) {
        return of(a).divide(of(b), 2, RoundingMode.HALF_UP);
    }

    /** Two decimals, rounded half-up: 1.005 gives "1.01". */
    public static String formatBigDecimal2(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** A rate as a percentage: 0.035 gives "3.5%". */
    public static String formatPercent(Object rate) {
        return of(rate).movePointRight(2).stripTrailingZeros().toPlainString() + "%";
    }
}
