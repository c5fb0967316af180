/*
 * Holds the order list in data. OrderInfo carries the shared order fields and plugs into list
 * handling through BaseListData. Both getRealId and getRealCursorId return orderId, so the order
 * id serves as both the item's identity and its paging cursor. Most fields are public and have no
 * accessors. The accessors that exist only get or set a field.
 */
package com.preference.driver.data.response;

import com.preference.driver.data.BaseListData;

import java.util.ArrayList;

/** 订单列表; OrderInfo 为订单的公共字段 (TaskListResult.TaskInfo 继承它) */
public class OrderListResult extends BaseResult {
    private static final long serialVersionUID = 1L;
    /**
     * Null unless filled in; no empty list is created here.
     */
    public ArrayList<OrderInfo> data;

    public static class OrderInfo extends BaseListData implements Cloneable {
        private static final long serialVersionUID = 1L;

        /** 列表按订单号定位和翻页 */
        @Override
        public String getRealId() {
            // A null orderId gives a null identity.
            return orderId;
        }

        @Override
        public String getRealCursorId() {
            // Same value as getRealId, so the cursor and the identity can never differ, and both
            // are null when orderId is.
            return orderId;
        }
        /**
         * The order id and the source order id are separate strings, and nothing here links or
         * checks them.
         */
        public String orderId;
        public String sourceOrderId;
        /** 订单类型: 0 普通 */
        public int orderType;
        public String orderTypeName;
        public int serviceType;
        public int orderStatus;
        public String orderStatusName;
        /** 用车时间 yyyy-MM-dd HH:mm:ss */
        public String bookTime;
        public String cityName;
        public String fromAddress;
        /**
         * The coordinates are doubles that default to 0 when unset, and no range is checked.
         */
        public double fromLatitude;
        public double fromLongitude;
        public String toAddress;
        public double toLatitude;
        public double toLongitude;
        /** 导航坐标类型 */
        public int navigationType;
        /** 出发点坐标系 */
        public int outGb;
        public String passengerName;
        public String passengerPhone;
        public String flightNo;
        public String arrTime;
        /**
         * Service flags stored as plain ints with no allowed set enforced here.
         */
        public int checkBaggage;
        public int childSeatService;
        public int crossCity;
        public int carpoolStatus;
        public int priceType;
        public double tipPrice;
        /**
         * Integer rather than int, so null means the value was not set; unbox only after a null
         * check.
         */
        public Integer isGuidePrice;
        public Integer isVIPChannel;
        public String vipChannelUrl;
        public String suggestArriveVIPChannelTime;
        public String orderLateRuleText;
        public String feeInfo;
        public int speedNum;
        /**
         * Null unless filled in.
         */
        public ArrayList<String> highPriceSign;
        /** 抢单倒计时剩余 (毫秒), 本地使用 */
        public long remainTimer;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getSourceOrderId() {
            return sourceOrderId;
        }

        public void setSourceOrderId(String sourceOrderId) {
            this.sourceOrderId = sourceOrderId;
        }

        public String getFromAddress() {
            return fromAddress;
        }

        public void setFromAddress(String fromAddress) {
            this.fromAddress = fromAddress;
        }

        public String getToAddress() {
            return toAddress;
        }

        public void setToAddress(String toAddress) {
            this.toAddress = toAddress;
        }

        public int getServiceType() {
            return serviceType;
        }

        public String getPassengerPhone() {
            return passengerPhone;
        }

        public String getCityName() {
            return cityName;
        }
    }
}
