/*
 * Response envelope for one flow card's detail: eligible service types, locations and car types,
 * valid dates and time window, and a daily order quota. It also holds a calendar grouped by month,
 * where each day carries its order ids and qualifying orders.
 */
package com.preference.driver.data.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FlowCardDetailResult extends BaseResult {
    public CardDetail data;

    public static class CardDetail implements Serializable {
        public List<String> orderServiceTypeNames;
        public String cardStartDate;
        public String cardEndDate;
        public List<String> orderLocationNames;
        public List<String> orderCaryTypeNames;
        public String timeIntervalStart;
        public String timeIntervalEnd;
        public String cardRateUnit;//限额单位
        public Integer needOrderNum;//限额
        public String nowDate;
        /**
         * Starts as an empty list, so code reading it when nothing assigned it sees no months
         * rather than null.
         */
        public List<DriverFlowCalendarInfo> monthList = new ArrayList<>();//日历
        public int totalDay;//总有效天数
        public int doneDay;//已完成天数
    }

    public static class DriverFlowCalendarInfo implements Serializable {
        public String months;//年月
        public ArrayList<DriverFlowCardCalendar> driverFlowCardCalendarList = new ArrayList<>();
    }


    public static class DriverFlowCardCalendar implements Serializable {
        /**
         * Empty by default, like the other list fields initialized in this file.
         */
        public ArrayList<String> orderIds = new ArrayList<>();//点击单天日历后的订单数据
        public String ymdKey;
        public Integer status;//日历状态   1无赠送令 2不计算 3未完成 4完成 5当日 6兜底
        public ArrayList<TaskListResult.TaskInfo> flowCardOrderDetalList;//每日达标订单列表
    }
}
