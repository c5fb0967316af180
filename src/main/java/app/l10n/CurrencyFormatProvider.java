package app.l10n;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

/**
 * Symbol and display pattern of a currency in the app's locale. The pattern places the symbol as
 * "%1$s" and the amount as "%2$s" (e.g. "%1$s%2$s" for "¥12", "%2$s %1$s" for "12 €"). A code may
 * be an ISO 4217 code ("CNY") or a locale name ("zh_CN"), which stands for that locale's currency.
 */
public final class CurrencyFormatProvider {
    private CurrencyFormatProvider() {
    }

    /** The currency of the code, or null when it names none. */
    static Currency currencyOf(String code) {
        if (code == null || code.isEmpty()) {
            return null;
        }
        try {
            return Currency.getInstance(code.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException notIso) {
            String[] parts = code.split("[_-]");
            if (parts.length < 2) {
                return null;
            }
            try {
                return Currency.getInstance(new Locale(parts[0], parts[1]));
            } catch (IllegalArgumentException noCurrency) {
                return null;
            }
        }
    }

    /** The symbol of the currency in the display locale, or "" for an unknown code. */
    public static String getCurrencySymbol(String code) {
        Currency currency = currencyOf(code);
        return currency == null ? "" : currency.getSymbol(Locale.getDefault());
    }

    /** The display pattern of the currency in the display locale, or "" for an unknown code. */
    public static String getCurrencyFormat(String code) {
        Currency currency = currencyOf(code);
        if (currency == null) {
            return "";
        }
        NumberFormat format = NumberFormat.getCurrencyInstance(Locale.getDefault());
        if (!(format instanceof DecimalFormat)) {
            return "%1$s%2$s";
        }
        String pattern = ((DecimalFormat) format).toPattern();
        int semicolon = pattern.indexOf(';');
        if (semicolon >= 0) {
            pattern = pattern.substring(0, semicolon);
        }
        int symbolIdx = pattern.indexOf('\u00a4');
        int numberStart = firstDigitIndex(pattern);
        int numberEnd = lastDigitIndex(pattern);
        if (symbolIdx < 0 || numberStart < 0) {
            return "%1$s%2$s";
        }
        if (symbolIdx < numberStart) {
            String gap = pattern.substring(symbolIdx + 1, numberStart);
            return isSpace(gap) ? "%1$s %2$s" : "%1$s%2$s";
        }
        String gap = pattern.substring(numberEnd + 1, symbolIdx);
        return isSpace(gap) ? "%2$s %1$s" : "%2$s%1$s";
    }

    /** Whether the text between symbol and digits is a space (locales use no-break spaces too). */
    private static boolean isSpace(String gap) {
        if (gap.isEmpty()) {
            return false;
        }
        for (int i = 0; i < gap.length(); i++) {
            if (!Character.isSpaceChar(gap.charAt(i)) && !Character.isWhitespace(gap.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    private static int firstDigitIndex(String pattern) {
        for (int i = 0; i < pattern.length(); i++) {
            if ("#0".indexOf(pattern.charAt(i)) >= 0) {
                return i;
            }
        }
        return -1;
    }

    private static int lastDigitIndex(String pattern) {
        for (int i = pattern.length() - 1; i >= 0; i--) {
            if ("#0".indexOf(pattern.charAt(i)) >= 0) {
                return i;
            }
        }
        return -1;
    }
}
