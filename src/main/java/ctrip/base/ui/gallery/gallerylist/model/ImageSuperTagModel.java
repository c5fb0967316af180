package ctrip.base.ui.gallery.gallerylist.model;

import java.util.LinkedHashMap;
import java.util.Map;

/** One group of the gallery: its first-level tags in display order. */
public class ImageSuperTagModel {
    private final Map<String, ImageFirstTagModel> allKeysData = new LinkedHashMap<>();

    public Map<String, ImageFirstTagModel> getAllKeysData() {
        return allKeysData;
    }
}
