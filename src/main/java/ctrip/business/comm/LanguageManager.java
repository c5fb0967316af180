package ctrip.business.comm;

import java.util.Locale;

/**
 * Language of the device, for choosing the text of transport errors.
 */
public class LanguageManager {
    public static boolean isNonChineseLanguage() {
        return !"zh".equalsIgnoreCase(Locale.getDefault().getLanguage());
    }
}
