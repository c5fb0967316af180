package ctrip.crn.image;

/** The app's hooks into the CRN image pipeline and status bar, set once at CRN start-up and read by the RN container. */
public class CRNResourceUriHelper {
    private static CRNImageResourceHandler imageResourceHandler;
    private static CRNAssetResourceHandler assetResourceHandler;
    private static CRNImageSizeCheckHandler imageSizeCheckHandler;
    private static CRNImageUrlHandler imageUrlHandler;
    private static CRNStatusContentChangeHandler statusContentHandler;
    private static boolean reactImageInspectOpen;
    private static float mcdImageConfigRation = 2f;

    public static void seCRNImageResourceHandler(CRNImageResourceHandler h) { imageResourceHandler = h; }
    public static CRNImageResourceHandler getCRNImageResourceHandler() { return imageResourceHandler; }

    public static void setCRNAssetResourceHandler(CRNAssetResourceHandler h) { assetResourceHandler = h; }
    public static CRNAssetResourceHandler getCRNAssetResourceHandler() { return assetResourceHandler; }

    public static void setCRNImageSizeCheckHandler(CRNImageSizeCheckHandler h) { imageSizeCheckHandler = h; }
    public static CRNImageSizeCheckHandler getCRNImageSizeCheckHandler() { return imageSizeCheckHandler; }

    public static void setCRNImageUrlHandler(CRNImageUrlHandler h) { imageUrlHandler = h; }
    public static CRNImageUrlHandler getCRNImageUrlHandler() { return imageUrlHandler; }

    public static void setStatusContentHandled(CRNStatusContentChangeHandler h) { statusContentHandler = h; }

    /** Passes a page's status bar request to the app's handler. */
    public static void onStatusContentChanged(boolean isDark) {
        if (statusContentHandler != null) statusContentHandler.handledCRNStatusContent(isDark);
    }

    public static void setReactImageInspectOpen(boolean open) { reactImageInspectOpen = open; }
    public static boolean isReactImageInspectOpen() { return reactImageInspectOpen; }

    public static void setMcdImageConfigRation(float ratio) { mcdImageConfigRation = ratio; }
    public static float getMcdImageConfigRation() { return mcdImageConfigRation; }

    /** Rewrites a network image URI through the app's handler; the URI itself when there is none. */
    public static android.net.Uri resolveUri(android.net.Uri uri, java.util.HashMap<String, String> ubtMap) {
        if (imageResourceHandler == null) return uri;
        android.net.Uri out = imageResourceHandler.resolveUri(uri, ubtMap);
        return out == null ? uri : out;
    }
}
