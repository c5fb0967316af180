package ctrip.base.ui.imageeditor.externalapi;

import ctrip.base.ui.mediatools.externalapi.CTMediaToolsExternalApiProvider;

/** What the image editor asks the host app. */
public class ImageEditorExternalApiProvider {
    /** The international (special) style, which also fits wide screens. */
    public static boolean isSpecialStyle() {
        return CTMediaToolsExternalApiProvider.isInternationalSDK();
    }
}
