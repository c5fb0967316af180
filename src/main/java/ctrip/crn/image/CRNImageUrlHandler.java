package ctrip.crn.image;

import java.util.HashMap;
import java.util.Map;

/** Splits trace parameters off CRN image URLs and records bundle image use. */
public interface CRNImageUrlHandler {
    String deleteUBTQueryParamsInImageUrl(String url, Map<String, String> ubtData);

    HashMap<String, String> getUrlUBTDataToHashMap(String url);

    void handleBundleResource(String bundleName, String imageName, String imageUrl);
}
