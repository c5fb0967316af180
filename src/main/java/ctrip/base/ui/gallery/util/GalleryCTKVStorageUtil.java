package ctrip.base.ui.gallery.util;

import ctrip.foundation.storage.CTKVStorage;

/** The gallery's flags (guides already shown and the like), kept in one CTKVStorage domain. */
public class GalleryCTKVStorageUtil {
    private static final String DOMAIN = "CTGallery";

    public static boolean getBoolean(String key, boolean defValue) {
        return CTKVStorage.getInstance().getBoolean(DOMAIN, key, defValue);
    }

    public static void setBoolean(String key, boolean value) {
        CTKVStorage.getInstance().setBoolean(DOMAIN, key, value);
    }
}
