/*
 * Shortens large numbers into a scaled value plus a localized magnitude suffix. Digit formatting
 * is delegated to a LocalNumberFormatter, which the chained setters configure. format picks a
 * power-of-ten exponent from the number's magnitude. It falls back to the plainly localized number
 * when that exponent is not positive or no pattern is available.
 */
package numberformat

import android.text.SpannableString
import android.text.Spanned
import app.l10n.ShortNumberFormat
import java.math.RoundingMode
import kotlin.math.abs
import kotlin.math.floor
import kotlin.math.log10
import kotlin.math.pow

class CompactNumberFormatter : StateListener<CompactNumberFormatter> {
    private val numberBuilder: LocalNumberFormatter = LocalNumberFormatter()

    override fun format(number: Number): Spanned {
        val numFactor: Int
        // Zero is handled apart because log10(0) is negative infinity.
        if (number.toDouble() == 0.0) {
            numFactor = 0
        } else {
            // Decimal exponent of the magnitude: for example, 12345 gives floor(4.09) = 4. Using
            // abs keeps negatives working, and the sign stays in the scaled value.
            val logn = floor(log10(abs(number.toDouble())))
            numFactor = ShortNumberFormat.getFactorGroupStart(logn.toInt())
        }

        if (numFactor > 0) {
            var result = numberBuilder.localFormat(number)
            // Dividing by 10^numFactor scales the value, e.g. an exponent of 3 turns 12345 into
            // 12.345 before fraction-digit rules apply.
            val localizedNumber = numberBuilder.localFormat(number.toDouble() / 10.0.pow(numFactor.toDouble()))
            val factor = ShortNumberFormat.getFactorFormat(numFactor)
            val format = ShortNumberFormat.getNumberPattern()
            if (!android.text.TextUtils.isEmpty(format)) {
                result = SpannableString(String.format(format!!, localizedNumber.toString(), factor))
            }
            return result
        }
        return numberBuilder.localFormat(number)
    }

    override fun setMaximumFractionDigits(maximumFractionDigits: Int): CompactNumberFormatter {
        numberBuilder.setMaximumFractionDigits(maximumFractionDigits)
        return this
    }

    override fun setMinimumFractionDigits(minimumFractionDigits: Int): CompactNumberFormatter {
        numberBuilder.setMinimumFractionDigits(minimumFractionDigits)
        return this
    }

    override fun setGroupingUsed(isGroupingUsed: Boolean): CompactNumberFormatter {
        numberBuilder.setGroupingUsed(isGroupingUsed)
        return this
    }

    override fun setRoundingMode(roundingMode: RoundingMode?): CompactNumberFormatter {
        numberBuilder.setRoundingMode(roundingMode)
        return this
    }
}
