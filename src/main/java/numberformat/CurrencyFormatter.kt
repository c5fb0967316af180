/*
 * Renders a number as a currency string whose symbol and number parts can carry caller-supplied
 * spans. format fills a missing currency code from the app locale and optionally compacts the
 * number the same way CompactNumberFormatter does. It then resolves the symbol and merges symbol
 * and number through a per-currency pattern, with the minus sign moved to the front. Spans from
 * currencySettings are finally attached over the located number text and symbol text.
 */
package numberformat

import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import app.context.AppContext
import app.fileio.SharkLogger
import app.l10n.LocalCurrencyFormat
import app.l10n.ShortNumberFormat
import com.ctrip.ibu.localization.Shark
import currency.CurrencySymbolFormatter
import kotlin.math.abs
import kotlin.math.floor
import kotlin.math.log10
import kotlin.math.pow

class CurrencyFormatter : BaseNumberFormatter() {

    override fun format(number: Number): Spanned {
        // An empty code is replaced by the locale name and written back into currencySettings, so
        // later calls reuse it.
        if (currencySettings.getCurrencyCode().isNullOrEmpty()) {
            currencySettings.setCurrencyCode(AppContext.instance().locale().name)
        }

        var numFactor: Int
        val doubleValue: Double = if (number.toDouble() == 0.0) {
            numFactor = 0
            0.0
        } else {
            val logn: Double = floor(log10(abs(number.toDouble())))
            numFactor = ShortNumberFormat.getFactorGroupStart(logn.toInt())
            number.toDouble() / 10.0.pow(numFactor.toDouble())
        }

        // The full localized number is the default, kept when no compaction applies or the compact
        // pattern is empty.
        var newNumber: CharSequence = this.numberBuilder.localFormat(number)

        if (numFactor > 0) {
            val localizedNumber: CharSequence =
                this.numberBuilder.localFormat(doubleValue)
            val factor: String = ShortNumberFormat.getFactorFormat(numFactor)
            val format: String? = ShortNumberFormat.getNumberPattern()

            if (!android.text.TextUtils.isEmpty(format)) {
                newNumber = SpannableString(
                    String.format(
                        format!!,
                        localizedNumber.toString(),
                        factor
                    )
                )
            }
        }

        val sharkCurrencyFormatValue = LocalCurrencyFormat.formatPattern(currencySettings.getCurrencyCode())

        var symbol: String? =
            resolveSymbol(currencySettings.getCurrencyCode())
        // When Shark.getConfiguration().E() returns false, an empty symbol is replaced by the
        // currency code so the output still names the currency.
        if (!Shark.getConfiguration().E()) {
            if ("" == symbol) {
                symbol = currencySettings.getCurrencyCode()
            }
        }

        // The minus is lifted off the number and put before the whole string. With pattern "%s%s",
        // symbol "$" and "-1,234", the result is "-$1,234" rather than "$-1,234".
        val hasNegative: Boolean =
            newNumber.toString().startsWith("-")
        if (hasNegative) {
            newNumber = newNumber.toString().substring(1)
        }
        var finalPrice: String =
            String.format(sharkCurrencyFormatValue, symbol, newNumber.toString())
        if (hasNegative) {
            finalPrice = "-$finalPrice"
        }

        val spannableStringBuilder = SpannableStringBuilder(finalPrice)
        val numberSpans: MutableList<Any?>? =
            currencySettings.getCurrencySpans()
        if (numberSpans != null && !numberSpans.isEmpty()) {
            // Span bounds come from the first occurrence of the number text in the final string.
            val start = finalPrice.indexOf(newNumber.toString())
            val end = start + newNumber.length
            for (span in numberSpans) {
                try {
                    spannableStringBuilder.setSpan(
                        span,
                        start,
                        end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                } catch (exception: Exception) {
                    SharkLogger.logError(
                        "IBUCurrencyFormatter",
                        exception.message,
                        exception
                    )
                    // Span failures are logged and rethrown only when E() returns true; otherwise
                    // the loop moves on to the next span.
                    if (Shark.getConfiguration().E()) {
                        throw exception
                    }
                }
            }
        }
        val symbolSpans: MutableList<Any?>? =
            currencySettings.getSymbolSpans()
        if (symbolSpans != null && !symbolSpans.isEmpty()) {
            val currencyCode =
                currencySettings.getCurrencyCode()
            val currencySymbolWithSeparator =
                CurrencySymbolFormatter.formatCurrency(currencyCode)
            // Symbol spans are applied only if CurrencySymbolFormatter yields a non-empty string,
            // which is then searched for in the final text the same way.
            if (!android.text.TextUtils.isEmpty(currencySymbolWithSeparator)) {
                val start = finalPrice.indexOf(currencySymbolWithSeparator)
                val end = start + currencySymbolWithSeparator.length
                for (span in symbolSpans) {
                    try {
                        spannableStringBuilder.setSpan(
                            span,
                            start,
                            end,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    } catch (exception: Exception) {
                        SharkLogger.logError(
                            "IBUCurrencyFormatter",
                            exception.message,
                            exception
                        )
                        if (Shark.getConfiguration().E()) {
                            throw exception
                        }
                    }
                }
            }
        }
        // The builder is returned as Spanned, carrying every span that was set without error.
        return spannableStringBuilder
    }
}
