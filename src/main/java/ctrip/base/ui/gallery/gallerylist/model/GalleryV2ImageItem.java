package ctrip.base.ui.gallery.gallerylist.model;

import java.io.Serializable;

/**
 * One picture of the grouped gallery: its URLs and texts, the first-level tag (the tab it is listed
 * under) and the super tag (the group switched in the title bar).
 */
public class GalleryV2ImageItem implements Serializable {
    public String url;
    public String smallUrl;
    public String title;
    public String description;
    public String firstTag;
    public String superTag;
}
