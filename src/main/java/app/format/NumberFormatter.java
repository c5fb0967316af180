/*
 * Static helpers that hand the conversion of a Number to an object the caller supplies: a Spanned
 * from the listener, or a BigDecimal from the formatter.
 */
package app.format;

import android.text.Spanned;

import java.math.BigDecimal;

import numberformat.AsrStateListener;
import numberformat.DecimalFormatter;

public class NumberFormatter {
    public static Spanned formatSpanned(Number number, AsrStateListener asrStateListener) {
        return asrStateListener.toSpanned(number);
    }

    public static BigDecimal formatDecimal(Number number, DecimalFormatter decimalFormatter) {
        return decimalFormatter.toBigDecimal(number);
    }
}
