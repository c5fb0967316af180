package ctrip.base.ui.gallery.gallerylist.model;

/** A tapped picture: the item, its first-level tag and its position within its first-level tag. */
public class ImageItemClickCallBackModel {
    public GalleryV2ImageItem imageItem;
    public String firstTag;
    public int position;
}
