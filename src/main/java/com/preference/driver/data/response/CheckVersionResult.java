/*
 * Version check response: data gives the update type, the APK location with backup locations, its
 * size, a description and the version string.
 */
package com.preference.driver.data.response;

import java.util.List;

public class CheckVersionResult extends BaseResult {
    private static final long serialVersionUID = 1;
    public CheckVersionData data;

    public static class CheckVersionData {
        /**
         * Named values for update_type: 0 newest, 1 select, 2 force.
         */
        public static final int FORCE_UPDATE_TYPE = 2;
        public static final int NEWEST_UPDATE_TYPE = 0;
        public static final int SELECT_UPDATE_TYPE = 1;
        public long apkSize;
        public List<String> backupLocations;
        public String desc;
        public String location;
        public int update_type;
        public String version;
    }
}
