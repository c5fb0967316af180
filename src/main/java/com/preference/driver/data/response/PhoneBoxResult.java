/*
 * Describes the call-back box screen: data gives a completion rate, a help URL and a list of
 * groups. Each group has a title, counts, an item key and its child entries, and each child
 * carries one booking with the phone to dial and its service and sale types. The class constants
 * name group keys and a default showLevel for today.
 */
package com.preference.driver.data.response;

import java.util.ArrayList;

public class PhoneBoxResult extends BaseResult {
    public static final int TODAYKEY = 1;//0同时也是拜访的表示
    public static final int TOMORROWKEY = 2;
    public static final int LATERKEY = 3;//后面
    public static final int Today_ShowLevel = 2;//今天数据默认显示为接单数据
    public Data data;


    public static class Data implements com.vallalia.model.response.BaseResult.BaseData{
        public Double completionRate;
        public ArrayList<DialBoxGroup> dialBoxInfo;
        public String lastWeekCompletionInfo;
        public String qaUrl;//问题地址
    }
    /**
     * count is a primitive and reads 0 when absent, while orderCount, undialedCount and itemKey
     * are boxed and stay null.
     */
    public static class DialBoxGroup implements com.vallalia.model.response.BaseResult.BaseData{
        public String title;
        public int count;
        public Integer orderCount;
        public Integer undialedCount;
        public Integer itemKey;
        public ArrayList<DialBoxChild> dialList;
    }

    public static class DialBoxChild implements com.vallalia.model.response.BaseResult.BaseData{
        /** 预约时间*/
        public String bookTime;
        /** 若为接单标识，可以点击进入订单详情（如果是待派单则只有userOrderId） */
        public String orderId;
        /** 是否已电话回访标识,1-需要回访,0-不需要回访(后台决定),2-已回访 */
        public int showLevel;
        /**打电话时候使用 */
        public String passengerPhone;
        /**0-接单状态,1-拜访状态,2-待派单 */
        public int serviceType;
        /** 服务类型 0-代驾(图标)1-拜访2-备案 */
        public String serviceTypeName;
        /**0:代办或报备,100:叫车 */
        public int saleType;
        /** 待派单，点电话 startDriver:docker （此订单为待派单订单，如果是true，可以在这界面直接调用派单，false：只显示不调用）*/
        public String userOrderId;

    }

}
