package ctrip.base.ui.mediatools.styleimpl.resource;

import android.content.Context;
import android.graphics.Color;

import ctrip.base.ui.mediatools.externalapi.CTMediaToolsExternalApiProvider;

/** Colours of the media tools for the current theme. */
public class MediaToolsResourceManager {
    private static final MediaToolsResourceManager INSTANCE = new MediaToolsResourceManager();

    public static MediaToolsResourceManager getInstance() { return INSTANCE; }

    /** Gallery list background: black in dark mode, white otherwise. */
    public int getGalleryListBgColor(Context context) {
        return CTMediaToolsExternalApiProvider.isDarkMode() ? Color.BLACK : Color.WHITE;
    }
}
