package ctrip.base.ui.mediatools.externalapi;

import android.content.res.Configuration;

import java.util.Locale;

import ctrip.foundation.BaseInfoProvider;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.FoundationLibConfig;
import ctrip.foundation.storage.CTKVStorage;

/** What the media tools ask the host app: dark mode, international variant, system font size. */
public class CTMediaToolsExternalApiProvider {
    public static boolean isDarkMode() {
        Configuration c = FoundationContextHolder.getContext().getResources().getConfiguration();
        return (c.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    /** The international look is used when the app language (or, unset, the phone's) is not Chinese. */
    public static boolean isInternationalSDK() {
        String local = CTKVStorage.getInstance().getString("app_local", "current_local", "");
        String lang = local == null || local.isEmpty() ? Locale.getDefault().getLanguage() : local;
        return !lang.toLowerCase(Locale.ROOT).startsWith("zh");
    }

    /** Texts follow the system font size when the host turns on its accessible (large text) mode. */
    public static boolean userDynamicTextSize() {
        BaseInfoProvider p = FoundationLibConfig.getBaseInfoProvider();
        return p != null && p.getAgingAccessibleMode();
    }
}
