/*
 * Response envelope for a driver's level page: level, name, total orders, score, city ranking, and
 * two lists of CasteItem progress entries. The class also declares int codes for item kinds,
 * grouped under two headings.
 */
package com.preference.driver.data.response;

import java.util.ArrayList;

public class DriverCasteResult extends BaseResult {

    //    报单积极度
    public static final int ONLINE_TIME = 1;
    public static final int TAKE_ORDER = 2;
    public static final int PROTECT_ORDER = 4;
    public static final int CONNECT_USER = 5;

//    韧性
    public static final int FIRST_TAKE_ORDER = 2;
    public static final int FREE_DISPATCH = 3;
    public static final int ORDER_DONE = 3;
    public static final int MORE_MONEY = 1;
    public static final int ORDER_OPRATOR = 4;
    private static final long serialVersionUID = 1L;
    public LevelInfoData data;


    //    等级范围单个子属性数据结构
    public static class CasteItem extends BaseResult {
        public int type;//属性名
        public float upLimit;
        public float progress;//进度==upLimit 即完成
        public String title;
        public String unit;
    }

    public static class LevelInfoData extends BaseResult {
        //        1.图标 2.等级 3.次数
        public Integer driverLevel;
        public String levelName;
        //        累计抢单数
        public Integer totalOrder;
        //        权益跳转连接
        public String privilegeUrl;
        //        成长力
        public ArrayList<CasteItem> tasks;
        //        权益
        public ArrayList<CasteItem> privilege;
        public String tasksUrl;
        //    等级分
        public double driverScore;
        //        城市排名
        public String driverCityRanking;
        public Integer isDisplay; // 1排行榜显示 0不显示
        public String newDriverTip;

    }
}
