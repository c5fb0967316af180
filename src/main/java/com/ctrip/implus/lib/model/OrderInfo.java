package com.ctrip.implus.lib.model;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import com.ctrip.implus.lib.model.*;
import com.ctrip.implus.lib.model.message.*;
import com.ctrip.implus.lib.sdkenum.*;
import com.ctrip.implus.lib.callback.*;
import com.ctrip.implus.lib.network.model.*;

public class OrderInfo {
    private String orderProductImgUrl;
    private String orderTitle;
    private String orderCurrency;
    private String orderPrice;
    private int orderProductNum;
    private long orderDate;
    private String orderBizTypeCN;
    private String orderID;
    private int orderStatus;

    public static Object parseJson(JSONObject p0) {
        throw new UnsupportedOperationException("TODO"); // this.orderInfo = OrderInfo.parseJson(new JSONObject(text).optJSONObject("ext"));
    }
    public String getOrderProductImgUrl() {
        return orderProductImgUrl;
    }
    public String getOrderTitle() {
        return orderTitle;
    }
    public String getOrderCurrency() {
        return orderCurrency;
    }
    public String getOrderPrice() {
        return orderPrice;
    }
    public int getOrderProductNum() {
        return orderProductNum;
    }
    public long getOrderDate() {
        return orderDate;
    }
    public String getOrderBizTypeCN() {
        return orderBizTypeCN;
    }
    public String getOrderID() {
        return orderID;
    }
    public int getOrderStatus() {
        return orderStatus;
    }
}
