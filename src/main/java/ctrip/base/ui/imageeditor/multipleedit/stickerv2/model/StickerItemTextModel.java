package ctrip.base.ui.imageeditor.multipleedit.stickerv2.model;

/** One text slot of a sticker; type "poi" holds a place name. */
public class StickerItemTextModel {
    private String text;
    private String type;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
