package ctrip.base.ui.gallery.gallerylist.model;

import java.util.ArrayList;
import java.util.List;

/** The pictures listed under one first-level tag, in their original order. */
public class ImageFirstTagModel {
    private final String name;
    private final List<GalleryV2ImageItem> items = new ArrayList<>();

    public ImageFirstTagModel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<GalleryV2ImageItem> getItems() {
        return items;
    }

    public int getCount() {
        return items.size();
    }
}
