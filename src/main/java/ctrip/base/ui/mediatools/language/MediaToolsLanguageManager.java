package ctrip.base.ui.mediatools.language;

import ctrip.base.ui.mediatools.externalapi.CTMediaToolsExternalApiProvider;

/** Picks the wording of a media-tools text for the app language. */
public class MediaToolsLanguageManager {
    public static String getLanguageText(MediaToolsLanguageData.TextData data) {
        if (data == null) return "";
        return CTMediaToolsExternalApiProvider.isInternationalSDK() ? data.en : data.zh;
    }
}
