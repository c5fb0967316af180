/*
 * Carries the pictures and display choices handed over by whoever opens the grouped gallery. It is
 * a plain holder with a getter and setter per field and performs no checks. GalleryV2SetInfo takes
 * its settings from this option.
 */
package ctrip.base.ui.gallery.gallerylist.model;

import java.util.List;
import java.util.Map;

import ctrip.base.ui.gallery.gallerylist.GalleryV2CustomBaseView;

/** What the opener of the grouped gallery hands over: the pictures and how to show them. */
public class GalleryV2Option {
    private List<GalleryV2ImageItem> items;
    private String galleryTitle;
    private String buChanel;
    private String pageId;
    /**
     * Holds an instance of a GalleryV2CustomBaseView subclass rather than a class object; it
     * supplies the top and bottom views and the tap handling.
     */
    private GalleryV2CustomBaseView customViewClass;
    /**
     * URL of the CRN page shown as the bottom view.
     */
    private String crnBottomViewUrl;
    private float showImageRatioNum;
    /**
     * Defaults to true, while the other flags default to false.
     */
    private boolean showFirstNumber = true;
    private boolean showSecondNumber;
    private boolean showSecond;
    private String bottomInfo;
    private String bottomInfoUrl;
    /**
     * otherKey and specialKey carry the same meaning as the GalleryV2SetInfo fields of those
     * names, which the grouping uses to move one first tag to the end and one to the front.
     */
    private String otherKey;
    private String specialKey;
    private int showCellsOfSection;
    private Map<String, Object> imageBrowserConfigs;

    public List<GalleryV2ImageItem> getItems() { return items; }

    /**
     * The list is stored by reference; later changes by the caller are seen here.
     */
    public void setItems(List<GalleryV2ImageItem> items) { this.items = items; }

    public String getGalleryTitle() { return galleryTitle; }

    public void setGalleryTitle(String galleryTitle) { this.galleryTitle = galleryTitle; }

    public String getBuChanel() { return buChanel; }

    public void setBuChanel(String buChanel) { this.buChanel = buChanel; }

    public String getPageId() { return pageId; }

    public void setPageId(String pageId) { this.pageId = pageId; }

    public GalleryV2CustomBaseView getCustomViewClass() { return customViewClass; }

    public void setCustomViewClass(GalleryV2CustomBaseView customViewClass) { this.customViewClass = customViewClass; }

    public String getCrnBottomViewUrl() { return crnBottomViewUrl; }

    public void setCrnBottomViewUrl(String crnBottomViewUrl) { this.crnBottomViewUrl = crnBottomViewUrl; }

    /** Width / height of a grid cell; 0 or less means square. */
    public float getShowImageRatioNum() { return showImageRatioNum; }

    /**
     * Stored as given, with no range check; the default of 0 gives square cells.
     */
    public void setShowImageRatioNum(float showImageRatioNum) { this.showImageRatioNum = showImageRatioNum; }

    public boolean isShowFirstNumber() { return showFirstNumber; }

    public void setShowFirstNumber(boolean showFirstNumber) { this.showFirstNumber = showFirstNumber; }

    public boolean isShowSecondNumber() { return showSecondNumber; }

    public void setShowSecondNumber(boolean showSecondNumber) { this.showSecondNumber = showSecondNumber; }

    public boolean isShowSecond() { return showSecond; }

    public void setShowSecond(boolean showSecond) { this.showSecond = showSecond; }

    public String getBottomInfo() { return bottomInfo; }

    public void setBottomInfo(String bottomInfo) { this.bottomInfo = bottomInfo; }

    public String getBottomInfoUrl() { return bottomInfoUrl; }

    public void setBottomInfoUrl(String bottomInfoUrl) { this.bottomInfoUrl = bottomInfoUrl; }

    public String getOtherKey() { return otherKey; }

    public void setOtherKey(String otherKey) { this.otherKey = otherKey; }

    public String getSpecialKey() { return specialKey; }

    public void setSpecialKey(String specialKey) { this.specialKey = specialKey; }

    public int getShowCellsOfSection() { return showCellsOfSection; }

    /**
     * Stored as given, with no range check.
     */
    public void setShowCellsOfSection(int showCellsOfSection) { this.showCellsOfSection = showCellsOfSection; }

    public Map<String, Object> getImageBrowserConfigs() { return imageBrowserConfigs; }

    public void setImageBrowserConfigs(Map<String, Object> imageBrowserConfigs) { this.imageBrowserConfigs = imageBrowserConfigs; }
}
