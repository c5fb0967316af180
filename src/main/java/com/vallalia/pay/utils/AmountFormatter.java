/*
 * Does decimal arithmetic on amounts given as strings, using BigDecimal, and formats amounts and
 * ratios for display. Rounding is toward positive infinity at two decimals. It also builds a
 * string by joining slices of PayKeyConstants.modulusValue.
 */
package com.vallalia.pay.utils;

import com.vallalia.pay.constants.PayKeyConstants;
import com.vallalia.utils.FormatUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public final class AmountFormatter {
    private static DecimalFormat twoDecimalFormat = new DecimalFormat("##0.00");
    private static DecimalFormat integerFormat = new DecimalFormat("##0");
    public static String assembledKey;

    /**
     * Each call appends eight slices in a fixed order to assembledKey without resetting it;
     * modulusValue needs at least 617 characters or substring throws
     * StringIndexOutOfBoundsException.
     */
    public static void buildKey() {
        assembledKey += PayKeyConstants.modulusValue.substring(15, 96);
        assembledKey += PayKeyConstants.modulusValue.substring(96, 134);
        assembledKey += PayKeyConstants.modulusValue.substring(386, 488);
        assembledKey += PayKeyConstants.modulusValue.substring(134, 181);
        assembledKey += PayKeyConstants.modulusValue.substring(579, 617);
        assembledKey += PayKeyConstants.modulusValue.substring(181, 195);
        assembledKey += PayKeyConstants.modulusValue.substring(0, 15);
        assembledKey += PayKeyConstants.modulusValue.substring(570, 579);
    }

    public static BigDecimal add2(String a, String b) {
        // Both strings must be valid BigDecimal text, or the constructor throws
        // NumberFormatException.
        BigDecimal bigA = new BigDecimal(a);
        BigDecimal bigB = new BigDecimal(b);

        return bigA.add(bigB);
    }

    public static BigDecimal subtract2(String a, String b) {
        BigDecimal bigA = new BigDecimal(a);
        BigDecimal bigB = new BigDecimal(b);

        return bigA.subtract(bigB);
    }

    public static BigDecimal multiply2(double a, String b) {
        // valueOf goes through Double.toString, so 0.1 enters as exactly 0.1 rather than its
        // binary approximation.
        BigDecimal bigA = BigDecimal.valueOf(a);
        BigDecimal bigB = new BigDecimal(b);

        return bigA.multiply(bigB);
    }

    public static BigDecimal divide2(String a, String b) {
        BigDecimal bigA = new BigDecimal(a);
        BigDecimal bigB = new BigDecimal(b);

        // The result has two decimals rounded toward positive infinity: 10 / 3 gives 3.34 and -10
        // / 3 gives -3.33; a zero divisor throws ArithmeticException.
        return bigA.divide(bigB, 2, BigDecimal.ROUND_CEILING);
    }

    public static String formatAmount(BigDecimal amount) {
        // Rounding is also ceiling here: 1.231 becomes 1.24 before the double goes to FormatUtils.
        BigDecimal b = amount.setScale(2, BigDecimal.ROUND_CEILING);
        return FormatUtils.formatNumber(b.doubleValue());
    }

    public static String formatPercent(String value) {
        // The ratio is scaled to percent, then ceiling-rounded: "0.12345" becomes 12.345, then
        // 12.35, and "%" is appended to the formatted number.
        BigDecimal ret = new BigDecimal(value);
        BigDecimal factor = new BigDecimal("100");
        ret = ret.multiply(factor);
        ret = ret.setScale(2, BigDecimal.ROUND_CEILING);
        return FormatUtils.formatNumber(ret.doubleValue()) + "%";
    }

}
