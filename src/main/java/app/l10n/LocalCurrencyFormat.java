package app.l10n;

import android.text.TextUtils;

/** The pattern a currency amount is shown with: "%1$s" is the symbol, "%2$s" the amount. */
public final class LocalCurrencyFormat {
    private LocalCurrencyFormat() {
    }

    /** The currency's pattern in the app's locale; symbol first when the code is unknown. */
    public static String formatPattern(String currencyCode) {
        String pattern = CurrencyFormatProvider.getCurrencyFormat(currencyCode);
        return TextUtils.isEmpty(pattern) ? "%1$s%2$s" : pattern;
    }
}
