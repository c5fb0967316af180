package numberformat;

import java.math.BigDecimal;

/** Turns a number into a decimal value (e.g. rounded to a precision). */
public interface DecimalFormatter {
    BigDecimal toBigDecimal(Number number);
}
