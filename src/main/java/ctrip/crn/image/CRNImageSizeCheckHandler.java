package ctrip.crn.image;

/** Checks CRN images that are much larger than the view showing them. */
public interface CRNImageSizeCheckHandler {
    /** Source/view size ratio above which an image counts as oversized. */
    float getMcdImageConfigRation();

    boolean isNeedToLogCheckSize(String url, float ratio, String widgetName, int viewWidth, int viewHeight, int srcWidth, int srcHeight);

    boolean isReactImageSizeInspectOpen();
}
