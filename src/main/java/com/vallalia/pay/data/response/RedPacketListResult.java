/*
 * Red-packet list response: flag and status, plus data with a list of RedPacket coupons. Each
 * coupon is described entirely by display strings such as name, validity dates, rules, detail URL,
 * available amount and restrictions.
 */
package com.vallalia.pay.data.response;

import com.vallalia.model.response.BaseResult;
import com.vallalia.utils.JsonParseable;

import java.util.List;

public class RedPacketListResult extends BaseResult {
    public static final String TAG = "RedPacketListResult";
    /**
     * Unlike most responses in this package, these three have no initializers: flag starts false,
     * but status and statusmsg start null.
     */
    public boolean flag ;
    public String status;
    public String statusmsg;

    private static final long serialVersionUID = 1L;
    public RedPacketListData data;

    public static class RedPacket implements JsonParseable{
        private static final long serialVersionUID = 1L;

        //        红包标题
        public String couponName;
        //        优惠券可使用开始日期
        public String startTime;
        //        结束日期
        public String endTime;
        //        活动规则
        public String activityRuleDesc;
        //        优惠券详情
        public String couponDetailUrl;

        //        可用余额,显示给用户的金额
        public String availableAmount;

        //        可用限制
        public String couponRestriction;
        //        更多描述
        public String expiredDescription;

        //    卡券业务类型
        public String couponBusiType;
    }

    public static class RedPacketListData implements BaseData{
        private static final long serialVersionUID = 1L;
        public List<RedPacket> couponList;
    }
}
