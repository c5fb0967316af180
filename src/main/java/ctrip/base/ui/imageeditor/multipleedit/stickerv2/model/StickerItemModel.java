/*
 * Plain data holder, with getters and setters, for one sticker's name, size, image URL and text
 * slots.
 */
package ctrip.base.ui.imageeditor.multipleedit.stickerv2.model;

import java.util.List;

/** A sticker of the sticker list: its size in dp, its image and its text slots. */
public class StickerItemModel {
    private String cn_name;
    private float width;
    private float height;
    private String imageUrl;
    /**
     * May be null. The property builder and the POI check test for null before looping, and they
     * also allow null entries.
     */
    private List<StickerItemTextModel> texts;

    public String getCn_name() {
        return cn_name;
    }

    public void setCn_name(String cn_name) {
        this.cn_name = cn_name;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public List<StickerItemTextModel> getTexts() {
        return texts;
    }

    public void setTexts(List<StickerItemTextModel> texts) {
        this.texts = texts;
    }
}
