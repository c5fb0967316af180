/*
 * Base for recommendation requests. It holds a nullable fromPage and groups integer business codes
 * by their hundreds digit, following the group comments: 1xx for flight, 2xx for hotel and 3xx for
 * railway. Subclasses add a nested param object.
 */
package com.vallalia.model.param.misc;

import com.vallalia.model.param.BaseCommonParam;

/**
 * 业务引导推荐基类，持有业务类型并静态化
 */
public class BizRecommendParam extends BaseCommonParam {

    /**
     * This serialVersionUID value is also used by FeedbackParam.
     */
    private static final long serialVersionUID = -1795731368712492591L;

    /**
     * Declared as Integer rather than int, so an unset value stays null and fastjson leaves it out
     * by default instead of writing 0.
     */
    public Integer fromPage;

    // 机票业务类型
    public static final int FLIGHT_PAY_SUCCESS = 101;
    /**
     * The code constants are static, so they never appear in the serialized request themselves.
     */
    public static final int FLIGHT_ORDER_DETAIL = 102;
    public static final int FLIGHT_STATUS = 103;
    public static final int FLIGHT_AIRPORT = 104; // 机场详情
    public static final int FLIGHT_TRAFFIC = 105; // 交通详情

    // 酒店业务类型
    public static final int HOTEL_PAY_SUCCESS = 201;
    public static final int HOTEL_ORDER_DETAIL = 202;
    public static final int HOTEL_ORDER_SUBMIT_SUCCESS = 203;

    // 火车票业务类型
    public static final int RAILWAY_STATION_LIST = 301;
    public static final int RAILWAY_STATION_DETAIL = 302;
    public static final int RAILWAY_SEARCH = 303;
    public static final int RAILWAY_PAY_SUCCESS = 304;
    public static final int RAILWAY_DETAIL = 305;
}
