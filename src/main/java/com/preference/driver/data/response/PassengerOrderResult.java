/*
 * Holds the response for one passenger order: the BaseResult envelope carries a single OrderInfo
 * in data, read and written through getData and setData. OrderInfo is a plain mutable holder for
 * an order id, goods detail text, two prices, and a numeric status with its text form. All fields
 * use wrapper or reference types, so any of them is null until set, and callers must check before
 * unboxing.
 */
package com.preference.driver.data.response;

public final class PassengerOrderResult extends BaseResult {

    /**
     * Stays null until setData is called, so getData can return null.
     */
    private OrderInfo data;

    public final OrderInfo getData() {
        return data;
    }

    public final void setData(OrderInfo data) {
        this.data = data;
    }

    public static final class OrderInfo {

        private String orderId;
        private String userGoodsDetail;
        /**
         * Unboxing a null Double here into a double throws NullPointerException, and the same
         * holds for goodsServicePrice.
         */
        private Double userGoodsPrice;
        private Double goodsServicePrice;
        /**
         * Nothing in this class keeps this code and goodsStatusDesc in step; each setter changes
         * only its own field.
         */
        private Integer goodsStatus;
        private String goodsStatusDesc;

        public final String getOrderId() {
            return this.orderId;
        }

        public final void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public final String getUserGoodsDetail() {
            return this.userGoodsDetail;
        }

        public final void setUserGoodsDetail(String userGoodsDetail) {
            this.userGoodsDetail = userGoodsDetail;
        }

        public final Double getUserGoodsPrice() {
            return this.userGoodsPrice;
        }

        public final void setUserGoodsPrice(Double userGoodsPrice) {
            this.userGoodsPrice = userGoodsPrice;
        }

        public final Double getGoodsServicePrice() {
            return this.goodsServicePrice;
        }

        public final void setGoodsServicePrice(Double goodsServicePrice) {
            this.goodsServicePrice = goodsServicePrice;
        }

        public final Integer getGoodsStatus() {
            return this.goodsStatus;
        }

        public final void setGoodsStatus(Integer goodsStatus) {
            this.goodsStatus = goodsStatus;
        }

        public final String getGoodsStatusDesc() {
            return this.goodsStatusDesc;
        }

        public final void setGoodsStatusDesc(String goodsStatusDesc) {
            this.goodsStatusDesc = goodsStatusDesc;
        }
    }
}
