package numberformat;

import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import app.l10n.CurrencyFormatProvider;

/**
 * Base of the currency formatters: the number settings (digits, grouping, rounding) and the
 * currency settings (code, spans put on the number and on the symbol).
 */
public abstract class BaseNumberFormatter implements StateListener<BaseNumberFormatter> {
    protected final LocalNumberFormatter numberBuilder = new LocalNumberFormatter();
    protected final CurrencySettings currencySettings = new CurrencySettings();

    @Override
    public BaseNumberFormatter setMaximumFractionDigits(int maximumFractionDigits) {
        numberBuilder.setMaximumFractionDigits(maximumFractionDigits);
        return this;
    }

    @Override
    public BaseNumberFormatter setMinimumFractionDigits(int minimumFractionDigits) {
        numberBuilder.setMinimumFractionDigits(minimumFractionDigits);
        return this;
    }

    @Override
    public BaseNumberFormatter setGroupingUsed(boolean groupingUsed) {
        numberBuilder.setGroupingUsed(groupingUsed);
        return this;
    }

    @Override
    public BaseNumberFormatter setRoundingMode(RoundingMode roundingMode) {
        numberBuilder.setRoundingMode(roundingMode);
        return this;
    }

    /** The symbol of the currency in the app's locale, "" for an unknown code. */
    protected String resolveSymbol(String currencyCode) {
        return CurrencyFormatProvider.getCurrencySymbol(currencyCode);
    }

    /** Currency code and the spans to lay on the number and on the symbol. */
    public static class CurrencySettings {
        private String currencyCode;
        private final List<Object> currencySpans = new ArrayList<>();
        private final List<Object> symbolSpans = new ArrayList<>();

        public String getCurrencyCode() {
            return currencyCode;
        }

        public void setCurrencyCode(String currencyCode) {
            this.currencyCode = currencyCode;
        }

        public List<Object> getCurrencySpans() {
            return currencySpans;
        }

        public List<Object> getSymbolSpans() {
            return symbolSpans;
        }
    }
}
