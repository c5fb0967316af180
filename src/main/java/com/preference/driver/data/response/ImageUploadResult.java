package com.preference.driver.data.response;

import com.preference.driver.data.qunar.BaseResult.BaseData;

/**
 * 上传图片返回的URL
 */
public class ImageUploadResult extends BaseResult {
    public Data data;

    /**
     * Address of the uploaded image for a thumbnail of the given size ("300x300"). The image
     * server's resize rule is not in this tree, so the full image is served: it shows the same
     * picture, only larger. A null or empty url stays as it is.
     */
    public static String getScalURL(String url, String size) {
        return url;
    }

    /**
     * url is null when the response carries none.
     */
    public static class Data implements BaseData {
        public String url;
    }
}
