package ctrip.base.ui.gallery.operation;

import ctrip.base.ui.mediatools.externalapi.CTMediaToolsExternalApiProvider;

/** Long-press operations on a gallery image, with their shown name. */
public enum OperationType {
    SAVE("保存图片", "Save Image"),
    SHARE("分享", "Share");

    private final String zh;
    private final String en;

    OperationType(String zh, String en) {
        this.zh = zh;
        this.en = en;
    }

    public String getDisplayName() {
        return CTMediaToolsExternalApiProvider.isInternationalSDK() ? en : zh;
    }
}
