/*
 * Hotel recommendation request. param nests a HotelBizParam that holds order and hotel details as
 * strings, and HotelSOPDataInfo is a separate date pair that extends no parameter base.
 */
package com.vallalia.model.param.misc;

import com.vallalia.utils.JsonParseable;

/**
 * 酒店业务的推荐参数
 */
public class HotelBizRecommendParam extends BizRecommendParam {

    private static final long serialVersionUID = 1L;
    /**
     * Stays null, and is omitted from the JSON, until a HotelBizParam is assigned.
     */
    public HotelBizParam param;

    /**
     * 酒店业务相关参数
     */
    public static class HotelBizParam implements JsonParseable {
        private static final long serialVersionUID = 1L;

        public String cityName;// 城市名
        public String orderNo;// 酒店订单号
        public String contactPhone;// 联系人电话
        public String hotelName;// 酒店名
        public String hotelAddress;// 酒店地址
        /**
         * The position is kept as one string, not as separate numeric coordinates.
         */
        public String gpoint;// 酒店位置信息
        public String hotelSeq;// 酒店id
    }

    /**
     * 前一步业务返回携带到下一步业务的数据
     */
    public static class HotelSOPDataInfo implements JsonParseable {
        
        /**
         * TAG is static, so it is not part of the serialized form; fromDate and toDate are the
         * only data fields.
         */
        public static final String TAG = "HotelSOPDataInfo";
        
        private static final long serialVersionUID = 1L;
        public String fromDate;
        public String toDate;
    }
}
