/*
 * Response envelope for the home screen: a banner list with title, image and link, and a category
 * button list with id, name, target URL and a new flag.
 */
package com.preference.driver.data.response;

import java.util.ArrayList;

public class DriverHomeResult extends BaseResult{
    private static final long serialVersionUID = 1L;
    public HomeData data;

    public static class HomeData {

        public ArrayList<BannerEntity> bannerList;

        public ArrayList<BtnEntity> categoryIdList;
    }

    public static class BannerEntity {
        public String title;
        public String photourl;
        public String contenturl;
    }

    public static class BtnEntity {
        public int categoryId;
        public String name;
        public String targetUrl;
        public boolean hasNew;
    }

    /**
     * Delegates to BaseResult.equals unchanged, so equality is exactly the base class's. hashCode
     * is not overridden here.
     */
    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }
}
