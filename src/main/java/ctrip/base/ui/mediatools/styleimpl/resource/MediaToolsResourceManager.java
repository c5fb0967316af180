package ctrip.base.ui.mediatools.styleimpl.resource;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;

import ctrip.base.ui.gallery.titlebar.CtripGalleryV2TitleBar;
import ctrip.base.ui.mediatools.externalapi.CTMediaToolsExternalApiProvider;
import ctrip.base.ui.mediatools.styleimpl.gallerytitlebar.GalleryV2BaseTitleBar;

/** Colours and title bar of the media tools for the current theme. */
public class MediaToolsResourceManager {
    private static final MediaToolsResourceManager INSTANCE = new MediaToolsResourceManager();

    public static MediaToolsResourceManager getInstance() { return INSTANCE; }

    public GalleryV2BaseTitleBar getGalleryV2TitleBar(Activity activity) {
        return new CtripGalleryV2TitleBar(activity);
    }

    /** Operation sheet (save/cancel): text, row background and the gap before the cancel row. */
    public int getGalleryOperationTextColor(Context context) {
        return CTMediaToolsExternalApiProvider.isDarkMode() ? Color.WHITE : 0xFF333333;
    }

    public int getGalleryOperationTextBgColor(Context context) {
        return CTMediaToolsExternalApiProvider.isDarkMode() ? 0xFF1F1F1F : Color.WHITE;
    }

    public int getGalleryOperationSpaceBgColor(Context context) {
        return CTMediaToolsExternalApiProvider.isDarkMode() ? Color.BLACK : 0xFFF2F2F2;
    }

    /** Gallery list background: black in dark mode, white otherwise. */
    public int getGalleryListBgColor(Context context) {
        return CTMediaToolsExternalApiProvider.isDarkMode() ? Color.BLACK : Color.WHITE;
    }
}
