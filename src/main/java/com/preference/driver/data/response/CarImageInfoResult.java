/*
 * Response envelope holding four car photo references: front, front door, trunk and interior.
 */
package com.preference.driver.data.response;

public class CarImageInfoResult extends BaseResult {
    public CarImage data;

    public static class CarImage {
        public ImageInfo imgInfo;

        public static class ImageInfo {
            public String frontImg;
            public String frontDoorImg;
            public String trunkImg;
            public String interiorImg;
        }
    }
}
