package ctrip.base.ui.imageeditor.multipleedit.stickerv2.model;

import java.util.List;

/**
 * Where a sticker is placed on its image: the sticker centre as a share of the image width and
 * height (percentX -1 centres it horizontally), and the texts it shows.
 */
public class StickerItemPropertyModel {
    private Float percentX;
    private Float percentY;
    private List<StickerItemPropertyTextModel> texts;

    public Float getPercentX() {
        return percentX;
    }

    public void setPercentX(Float percentX) {
        this.percentX = percentX;
    }

    public Float getPercentY() {
        return percentY;
    }

    public void setPercentY(Float percentY) {
        this.percentY = percentY;
    }

    public List<StickerItemPropertyTextModel> getTexts() {
        return texts;
    }

    public void setTexts(List<StickerItemPropertyTextModel> texts) {
        this.texts = texts;
    }
}
