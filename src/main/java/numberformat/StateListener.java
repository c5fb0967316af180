package numberformat;

import android.text.Spanned;

import java.math.RoundingMode;

/** A number formatter whose settings are chained: each setter returns the formatter. */
public interface StateListener<T> {
    Spanned format(Number number);

    T setMaximumFractionDigits(int maximumFractionDigits);

    T setMinimumFractionDigits(int minimumFractionDigits);

    T setGroupingUsed(boolean groupingUsed);

    T setRoundingMode(RoundingMode roundingMode);
}
