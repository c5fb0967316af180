/*
 * Holds the settings the grouped gallery reads while building its screen: which counts and tags
 * are shown, the grid's cell shape and row width, the bottom tip, and the two first-tag keys the
 * grouping moves. Unset fields stay at 0, false or null.
 */
package ctrip.base.ui.gallery.gallerylist.model;

import java.util.Map;

/** Display settings of one gallery screen, taken from its option. */
public class GalleryV2SetInfo {
    private String buChanel;
    private String pageId;
    /**
     * Cell width divided by height; the grid treats 0 or less as 1, which makes cells square.
     * Example: 1.5 with 120-pixel cells gives 80-pixel heights.
     */
    private float imageRatio;
    private boolean showFirstNum;
    private boolean showSecondNum;
    private boolean showSecondTag;
    private String tipsText;
    private String tipsUrl;
    /**
     * First tag that also collects pictures without a first tag; the grouping places it last in
     * each group.
     */
    private String otherKey;
    /**
     * First tag the grouping places first in each group; if it equals otherKey it stays first.
     */
    private String specialKey;
    private int cellsOfSection;
    private Map<String, Object> imageBrowserConfigs;

    public String getBuChanel() { return buChanel; }

    public void setBuChanel(String buChanel) { this.buChanel = buChanel; }

    public String getPageId() { return pageId; }

    public void setPageId(String pageId) { this.pageId = pageId; }

    public float getImageRatio() { return imageRatio; }

    public void setImageRatio(float imageRatio) { this.imageRatio = imageRatio; }

    public boolean isShowFirstNum() { return showFirstNum; }

    public void setShowFirstNum(boolean showFirstNum) { this.showFirstNum = showFirstNum; }

    public boolean isShowSecondNum() { return showSecondNum; }

    public void setShowSecondNum(boolean showSecondNum) { this.showSecondNum = showSecondNum; }

    public boolean isShowSecondTag() { return showSecondTag; }

    public void setShowSecondTag(boolean showSecondTag) { this.showSecondTag = showSecondTag; }

    public String getTipsText() { return tipsText; }

    public void setTipsText(String tipsText) { this.tipsText = tipsText; }

    public String getTipsUrl() { return tipsUrl; }

    public void setTipsUrl(String tipsUrl) { this.tipsUrl = tipsUrl; }

    public String getOtherKey() { return otherKey; }

    public void setOtherKey(String otherKey) { this.otherKey = otherKey; }

    public String getSpecialKey() { return specialKey; }

    public void setSpecialKey(String specialKey) { this.specialKey = specialKey; }

    /** Pictures per grid row; 0 or less means 3. */
    public int getCellsOfSection() { return cellsOfSection; }

    public void setCellsOfSection(int cellsOfSection) { this.cellsOfSection = cellsOfSection; }

    public Map<String, Object> getImageBrowserConfigs() { return imageBrowserConfigs; }

    public void setImageBrowserConfigs(Map<String, Object> imageBrowserConfigs) { this.imageBrowserConfigs = imageBrowserConfigs; }
}
