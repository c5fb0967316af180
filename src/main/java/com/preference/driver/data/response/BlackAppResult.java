/*
 * Response envelope whose data holds the blacklisted app list as one unparsed string.
 */
package com.preference.driver.data.response;

public class BlackAppResult extends BaseResult {

    private static final long serialVersionUID = 1L;
    public AppList data;

    public static class AppList {

        public String blackAppList;
    }
}
