/*
 * Builds a display string for a currency by placing its symbol before or after the rest of its
 * format pattern. In the pattern, %1$s marks the symbol and %2$s the amount. getSymbolOrder
 * compares their positions, and formatCurrency strips both placeholders and joins the symbol and
 * the leftover text in that order.
 */
package currency;

import android.text.TextUtils;

import com.ctrip.ibu.localization.l10n.number.CurrencySymbolOrder;

import app.l10n.CurrencyFormatProvider;

@Deprecated
public class CurrencySymbolFormatter {

    private static String stripPlaceholders(String currencyFormatString) {
        String format = CurrencyFormatProvider.getCurrencyFormat(currencyFormatString);
        if (TextUtils.isEmpty(format)) {
            return "";
        }

        // Only literal text between or around the placeholders survives; for example, "%1$s %2$s"
        // leaves a single space.
        return format.replace("%1$s", "").replace("%2$s", "");
    }

    private static String getRawText(String currencyFormatString) {
        return CurrencyFormatProvider.getCurrencySymbol(currencyFormatString);
    }

    public static CurrencySymbolOrder getSymbolOrder(String currencyFormatString) {
        String format = CurrencyFormatProvider.getCurrencyFormat(currencyFormatString);

        // A missing format, or one lacking either placeholder, falls back to START.
        if (TextUtils.isEmpty(format) || !format.contains("%2$s") || !format.contains("%1$s")) {
            return CurrencySymbolOrder.START;
        }

        int moneyIdx = format.indexOf("%2$s");
        int symbolIdx = format.indexOf("%1$s");

        // Example: "%1$s%2$s" gives symbolIdx 0 and moneyIdx 4, so START; "%2$s %1$s" gives
        // moneyIdx 0 and symbolIdx 5, so END.
        return (moneyIdx > symbolIdx ? CurrencySymbolOrder.START : CurrencySymbolOrder.END);
    }

    public static String formatCurrency(String currencyFormatString) {
        CurrencySymbolOrder order = getSymbolOrder(currencyFormatString);
        // A null order is handled like START.
        if (order != null && order != CurrencySymbolOrder.START) {
            return stripPlaceholders(currencyFormatString) + getRawText(currencyFormatString);
        } else {
            return getRawText(currencyFormatString) + stripPlaceholders(currencyFormatString);
        }
    }
}
