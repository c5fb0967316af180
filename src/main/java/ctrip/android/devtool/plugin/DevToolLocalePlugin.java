/*
 * Switches the app locale when a locale payload arrives through onMockData. The receiver reads the
 * "Locale" string and resolves it with generateLocale. If the result differs from the current
 * locale, it clears the Shark resource cache, sets the new locale, and updates the country for any
 * code other than "XX".
 */
package ctrip.android.devtool.plugin;

import android.text.TextUtils;

import com.ctrip.ibu.localization.shark.resource.SharkResource;
import com.ctrip.ibu.localization.shark.util.LocaleUtil;
import com.ctrip.ibu.localization.site.model.IBULocale;
import com.ctrip.ibu.localization.site.model.SiteLocaleHelper;

import ctrip.android.devtool.websocket.IDevToolReceiver;
import ctrip.android.devtool.websocket.IDevToolWebSocketClient;
import ctrip.foundation.FoundationContextHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import locale.LocaleManager;
import locale.TaskTimerHelper;

public class DevToolLocalePlugin implements IDevToolPlugin {

    private final String DESKTOP_SET_LOCALE = "desktopSetLocale";

    @Override
    public String getCategory() {
        return "INITLOCALE";
    }

    private final Map<String, IDevToolReceiver> fReceivers = new HashMap<String, IDevToolReceiver>() {{
        put(DESKTOP_SET_LOCALE, new IDevToolReceiver() {
            @Override
            public void onReceive(JSONObject event, boolean success) {
                // Null events and empty locale strings are ignored.
                if (event == null) {
                    return;
                }
                String localeStr = event.optString("Locale");
                if (!TextUtils.isEmpty(localeStr)) {
                    IBULocale bucLocale = generateLocale(localeStr);
                    if (bucLocale != null) {
                        IBULocale localeCurrent = LocaleManager.getInstance().getCurrentLocale();
                        // Returning when the resolved locale equals the current one means the
                        // resource cache is cleared only on an actual change.
                        if (bucLocale.getLocale().equals(localeCurrent.getLocale())) {
                            return;
                        }
                        //换语种
                        SharkResource.clearResource();

                        LocaleManager.getInstance().setCurrentLocale(bucLocale);

                        String countryCode = bucLocale.getCountryCode();
                        // An "XX" country code, compared without case, skips the country update;
                        // every other code is passed with the top activity.
                        if (!"XX".equalsIgnoreCase(countryCode)) {
                            TaskTimerHelper.getInstance().updateCountry(FoundationContextHolder.getTopActivity(), countryCode);
                        }
                    }
                }
            }
        });
    }};

    /**
     * Resolves in three steps: an exact lookup of the normalized string (so "en-GB" is looked up
     * as "en_GB"), then the first site locale sharing that language, then en/US. It returns null
     * only when all three steps find nothing.
     */
    private IBULocale generateLocale(String localeStr) {
        // Hyphens become underscores so that hyphenated input matches the underscore form used for
        // lookup.
        localeStr = localeStr.replace("-", "_");
        IBULocale locale = LocaleManager.getInstance().findLocale(localeStr);
        if (locale == null) {
            List<IBULocale> locales = SiteLocaleHelper.getLocalesByLanguage(LocaleUtil.getLanguageCodeByLocale(localeStr));
            if (locales != null && !locales.isEmpty()) {
                locale = locales.get(0);
            }
        }
        if (locale == null) {
            locale = SiteLocaleHelper.findLocale("en", "US");
        }
        if (locale == null) {
            return null;
        }
        return locale;
    }

    @Override
    public void onMockData(Object mockData) {
        if (mockData instanceof JSONObject) {
            fReceivers.get(DESKTOP_SET_LOCALE).onReceive((JSONObject)mockData, false);
        }
    }

    @Override
    public void onConnect(IDevToolWebSocketClient socket) throws Exception {

    }

    @Override
    public void onDisconnect() throws Exception {

    }


}
