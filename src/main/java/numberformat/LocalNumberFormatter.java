/*
 * Keeps number settings and applies them to a new NumberFormat for the current default locale on
 * each call, so a setter affects every later format call.
 */
package numberformat;

import android.text.SpannableString;
import android.text.Spanned;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Locale;

/** Formats plain numbers in the app's locale, with the digits, grouping and rounding set on it. */
public class LocalNumberFormatter {
    /**
     * Boxed so null can mean unset; while null, the locale's own digit counts stay in effect.
     */
    private Integer maximumFractionDigits;
    private Integer minimumFractionDigits;
    private boolean groupingUsed = true;
    private RoundingMode roundingMode;

    public Spanned localFormat(Number number) {
        NumberFormat format = NumberFormat.getNumberInstance(Locale.getDefault());
        if (maximumFractionDigits != null) {
            format.setMaximumFractionDigits(maximumFractionDigits);
        }
        if (minimumFractionDigits != null) {
            format.setMinimumFractionDigits(minimumFractionDigits);
        }
        // Always applied, and true by default: 1234567.5 becomes "1,234,567.5" in an English
        // locale.
        format.setGroupingUsed(groupingUsed);
        if (roundingMode != null) {
            format.setRoundingMode(roundingMode);
        }
        // The text is wrapped as a SpannableString, carrying no spans yet.
        return new SpannableString(format.format(number));
    }

    public LocalNumberFormatter setMaximumFractionDigits(int maximumFractionDigits) {
        this.maximumFractionDigits = maximumFractionDigits;
        return this;
    }

    public LocalNumberFormatter setMinimumFractionDigits(int minimumFractionDigits) {
        this.minimumFractionDigits = minimumFractionDigits;
        return this;
    }

    public LocalNumberFormatter setGroupingUsed(boolean groupingUsed) {
        this.groupingUsed = groupingUsed;
        return this;
    }

    public LocalNumberFormatter setRoundingMode(RoundingMode roundingMode) {
        this.roundingMode = roundingMode;
        return this;
    }
}
