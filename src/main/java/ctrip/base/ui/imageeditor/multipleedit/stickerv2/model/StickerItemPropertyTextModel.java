package ctrip.base.ui.imageeditor.multipleedit.stickerv2.model;

/** The text a placed sticker shows in one slot. */
public class StickerItemPropertyTextModel {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
