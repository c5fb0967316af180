/*
 * Lists red-dot badge states for menu entries; data is a list, not a single object, and each entry
 * points to a menu by menuAlias, which can be compared with the alias constants below.
 */
package com.preference.driver.data.response;

import java.util.ArrayList;

public class RedPointResult extends BaseResult {
    public static final String HOME_ITEM_AUTO_TAKE = "zdqd";//自动接单小红点
    public static final String EXAM_ONLINE = "zxks";//在线考试小红点
    public static final String HOME_ITEM_BHHZ = "bhhz";//首页菜单项小红点
    public ArrayList<RedPointData> data;

    public static class RedPointData extends BaseResult {
        public String menuAlias; // 小红点对应消息menuAlias
        public int menuId;
        public boolean hasNew;   // 是否出现小红点
        public String notice;    // 小红点后面提示信息(可以是空)
        public int count;        // 数量
        public int type;         // 0: 仅小红点; 1:小红点和数量
    }
}
