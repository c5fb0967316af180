/*
 * Flight recommendation request that nests a FlightBizParam under param. fastjson writes it as a
 * nested JSON object beside the inherited fromPage and cat. ID_CHECKIN is a static string and is
 * not serialized.
 */
package com.vallalia.model.param.misc;

import com.vallalia.utils.JsonParseable;
import com.vallalia.utils.uc.UCUtils;

public class FlightBizRecommendParam extends BizRecommendParam {

    /**
     * 登机牌打印推荐
     */
    public static final String ID_CHECKIN = "recommend_checkIn";

    private static final long serialVersionUID = 1L;

    /**
     * Stays null until it is assigned, and while it is null it is omitted from the JSON.
     */
    public FlightBizParam param;

    /**
     * The flight fields are all strings, dates included. uuid and userName are read from UCUtils
     * when this object is constructed, so they keep those values even if the login state changes
     * later, unless they are reassigned.
     */
    public static class FlightBizParam implements JsonParseable {

        private static final long serialVersionUID = 1L;

        // 业务相关字段
        public String orderNo;
        public String depAirport;
        public String arrAirport;
        public String goDate;
        public String backDate;
        public String orderStatus;
        public String depTerminal;
        public String depTime;
        public String arrTerminal;
        public String arrTime;
        public String depCity;
        public String arrCity;
        public String arrDate;
        public String airCode;
        //uuid
        public String uuid = UCUtils.getInstance().getUuid();
        //userName
        public String userName = UCUtils.getInstance().getUsername();

        // 详情字段，可能为空
        public String contactName;
        public String mobile;

        /**
         * This is a String here, while the outer fromPage is an Integer. They are separate keys,
         * one at each JSON level.
         */
        public String fromPage;
        public String ttsSource; // 点击订单详情支付的来源链接
        /**
         * Starts null explicitly, so it is omitted until a coordinate string is assigned.
         */
        public String currxy = null;//设置当前经纬度
        /**
         * 是否需要屏蔽周边酒店推荐 0是允许展示,1是屏蔽
         */
        public int excludeHotel = 0;
    }

}
