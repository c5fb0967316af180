package ctrip.base.ui.imageeditor.multipleedit.stickerv2.model;

/** Tracking action names of the page that uses the sticker editor. */
public class StickerV2LogFrom {
    private final String delete_name;
    private final String adjust_name;

    public StickerV2LogFrom(String delete_name, String adjust_name) {
        this.delete_name = delete_name;
        this.adjust_name = adjust_name;
    }

    public String getDelete_name() {
        return delete_name;
    }

    public String getAdjust_name() {
        return adjust_name;
    }
}
