/*
 * Preference key strings shared by the settings pages, passed to DataUtils.getPreferences and
 * putPreferences; changing a string value means values saved under the old string are no longer
 * read.
 */
package com.vallalia.cfg;

public class QConfig {

    /**
     * 公共接口地址设置
     */
    public static final String COMMENURL = "COMMENURL";
    public static final String CARPOLLURL = "CARPOLLURL";
    public static final String NLPURL = "NLPURL";
    public static final String HOTELPICURL = "HOTELPICURL";
    public static final String LOCALLIFEURL = "LOCALLIFEURL";
    public static final String PAY_URL = "PAY_URL";
    /**
     * 后门
     */
    public static final String IS_SHOW_BACKDOOR = "IS_SHOW_BACKDOOR";
    /**
     * Keys are case-sensitive strings and do not always match their constant names, for example
     * ASSERT_BOOLEAN maps to "ASSERT_boolean".
     */
    public static final String ASSERT_BOOLEAN = "ASSERT_boolean";
    public static final String ASSERT_INT1 = "assert_int1";
    public static final String ASSERT_INT2 = "assert_int2";
    public static final String ASSERT_STRING = "assert_string";
    public static final String IS_SHOW_TIME = "is.show.time.voice";

    /**
     * 模拟位置
     */
    public static final String LONGITUDE = "longitude";
    /**
     * LocationFragment reads both of these keys with an empty-string default.
     */
    public static final String LATITUDE = "latitude";

    /**
     * ServerFragment edits and saves this key together with the URL keys above.
     */
    public static final String CAR_CHAUF_ABOUT_URL = "CAR_CHAUF_ABOUT_URL";

    /**
     * 显示各种日志
     */
    public static final String SHOW_UE_LOG = "SHOW_UE_LOG";
    public static final String SHOW_NETWORK_LOG = "SHOW_NETWORK_LOG";
    public static final String SHOW_NLP_LOG = "SHOW_NLP_LOG";

    /**
     * 用户信息
     */

    public static final String UID = "uid";
    public static final String VID = "vid";


    /**
     * 闪屏时间
     */
    public static final String SPLASH_TIME = "splashTime";
    public static final String SPLASH_TIME_AD = "SPLASHTIMEAD";

}
