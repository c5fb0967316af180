package ctrip.base.ui.gallery.gallerylist.view.slidetab;

/** One tab of the gallery's tab strip: name, index and picture count (-1 hides the count). */
public class SlideTabItemModel {
    public String firstTabName;
    public int index;
    public int count;
}
