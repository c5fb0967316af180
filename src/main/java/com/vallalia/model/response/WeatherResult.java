/*
 * Weather response whose data records its creation time. isTimeout then tells callers when the
 * cached weather is more than one hour old.
 */
package com.vallalia.model.response;

import android.graphics.Bitmap;

public class WeatherResult extends BaseResult {

    private static final long serialVersionUID = 1318342366867162827L;
    public WeatherData data;

    public static class WeatherData implements BaseData {
        private static final long serialVersionUID = 7674619023573844761L;

        /**
         * 天气缓存1小时
         */
        private static final int UPDATE_INTERVAL = 60 * 60 * 1000;
        private final long updatedTime;

        public String nowTem = "";
        public Bitmap weatherIcon;
        public String weatherUrl = "";
        public String weatherContent = "";

        public WeatherData() {
            updatedTime = System.currentTimeMillis();
        }

        /**
         * Returns true once more than 3,600,000 ms have passed since construction. At exactly one
         * hour the data still counts as fresh.
         */
        public boolean isTimeout() {
            return System.currentTimeMillis() - updatedTime > UPDATE_INTERVAL;
        }

    }

}
