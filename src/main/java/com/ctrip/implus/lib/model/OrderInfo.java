/*
 * Builds an order card from an org.json object, with a read-only getter for each of the nine
 * fields. parseJson is the only place that fills the fields, and it reads one key per field, each
 * key spelled exactly like the field it fills.
 */
package com.ctrip.implus.lib.model;

import org.json.JSONObject;

/** Order card shown in an order message, read from the message's "ext" JSON. */
public class OrderInfo {
    private String orderID, orderTitle, orderBizTypeCN, orderCurrency, orderPrice, orderDate, orderStatus, orderProductImgUrl;
    private int orderProductNum;

    /** Null when there is no ext object. */
    public static OrderInfo parseJson(JSONObject ext) {
        // A null ext gives a null OrderInfo rather than an empty one, so callers must check the
        // result before reading it.
        if (ext == null) return null;
        OrderInfo o = new OrderInfo();
        // optString turns a missing key into an empty string rather than null. For example,
        // {"orderID":"A1"} yields an orderTitle of "" and an orderProductNum of 0.
        o.orderID = ext.optString("orderID");
        o.orderTitle = ext.optString("orderTitle");
        o.orderBizTypeCN = ext.optString("orderBizTypeCN");
        o.orderCurrency = ext.optString("orderCurrency");
        o.orderPrice = ext.optString("orderPrice");
        o.orderDate = ext.optString("orderDate");
        o.orderStatus = ext.optString("orderStatus");
        o.orderProductImgUrl = ext.optString("orderProductImgUrl");
        // optInt returns 0 when orderProductNum is absent, so a count of 0 cannot be told apart
        // from a missing count.
        o.orderProductNum = ext.optInt("orderProductNum");
        return o;
    }

    public String getOrderID() { return orderID; }
    public String getOrderTitle() { return orderTitle; }
    public String getOrderBizTypeCN() { return orderBizTypeCN; }
    public String getOrderCurrency() { return orderCurrency; }
    public String getOrderPrice() { return orderPrice; }
    public String getOrderDate() { return orderDate; }
    public String getOrderStatus() { return orderStatus; }
    public String getOrderProductImgUrl() { return orderProductImgUrl; }
    public int getOrderProductNum() { return orderProductNum; }
}
