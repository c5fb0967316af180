package com.preference.driver.data.response;

import com.preference.driver.data.qunar.BaseResult.BaseData;

/**
 * 上传图片返回的URL
 */
public class ImageUploadResult extends BaseResult {
    public Data data;

    /**
     * url is null when the response carries none.
     */
    public static class Data implements BaseData {
        public String url;
    }
}
