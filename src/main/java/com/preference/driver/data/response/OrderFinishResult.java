/*
 * Data shown when an order finishes. OrderFinishData extends TomeetResult.FrequencyData and adds
 * times, addresses and a full fee breakdown. For each charge it keeps the amount, the distance or
 * time behind it and the unit price, and several charges also come as SubItem trees. A DriverScore
 * with ScoreFlow lines, links to price and toll rules, caps on parking and toll fees, and the user
 * order list complete it.
 */
package com.preference.driver.data.response;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderFinishResult extends BaseResult {
    private static final long serialVersionUID = 1L;
    
    public OrderFinishData data;
    
    public static class OrderFinishData extends TomeetResult.FrequencyData {
        /**
         * Its own serialVersionUID of 100L is separate from the outer class's 1L, and changing it
         * stops earlier serialised objects from being read back.
         */
        private static final long serialVersionUID = 100L;
        
        /** 服务开始时间 */
        public String serviceStartTime;
        
        public String serviceStopTime;
        
        /** 起点 */
        public String fromAddress;
        
        /** 终点 */
        public String toAddress;
        
        /** 乘客手机号 */
        public String passengerPhone;
        
        /** 起步价 */
        public double startPrice;
        
        /** 匹配费 */
        public double matchFee;
        
        /** 服务时长 */
        public double timeLength;
        
        /** 送单费 */
        public double remoteFee;
        
        /** 夜间费用 */
        public double nightFee;
        
        /**
         * This holds a title and content pair of type NightFee, not an amount.
         */
        public NightFee nightFeeAdjustAmountText;

        /**
         * The four fee lists that follow hold SubItem entries, and each entry can nest more items
         * through itemList.
         */
        public ArrayList<SubItem> nightFeeList;

        public ArrayList<SubItem> remoteFeeList;

        public ArrayList<SubItem> extraDistanceFeeList;

        public ArrayList<SubItem> extraLowspeedFeeList;
        
        /** 里程费 */
        public double extraDistanceFee;
        
        /** 服务费里程km */
        public double extraDistance;
        
        /** 夜间费里程km */
        public double nightFeeDistance;
        
        /** 送单里程km */
        public double remoteFeeDistance;
        
        /** 检测绕路 */
        public double detourBuffer;
        
        /** km里程费用 */
        public double extraDistanceFeePerKm;
        
        /** 夜间费人公里计算 */
        public double nightFeePerKm;
        
        public int nightPriceUnit;
        
        /** 送单费人公里计算 */
        public double remoteFeePerKm;
        
        public double timePricePerUnit;
        
        public int timePriceUnit;
        
        /** 等待区费 */
        public double extraTimeFee;
        
        /** 等待区时长 */
        public double extraTimeLength;
        
        /** 等待费免费时长 */
        public double freeTime;
        
        /**
         * minimumCharge, isMinimumCharge, waitFeeCharge, outOfFreeWaitingTime, saleType and
         * driverGuideReward are boxed, so any of them can be null; unbox them only after a null
         * check.
         */
        public Double minimumCharge;

        /** 起步费 */
        public String minimumChargeName;
        
        /** 起步费描述 */
        public String minimumChargeTip;
        
        /** 是否起步费[镇江定制] */
        public Integer isMinimumCharge;
        
        /** 初始里程[镇江定制]km */
        public double freeDistance;
        
        /**免费公里数*/
        public double kiloLength;

        /** 堵梯 */
        public double extraLowspeedFee;
        
        public int extraLowspeedUnit;
        
        public double extraLowspeedFeePer;
        
        public double extraLowspeedTime;
        
        /** 免费里程[镇江定制]km */
        public double freeTimeLength;
        
        /** 边线车里程km */
        public double lowSpeedTime;
        
        /** 等待区费用 */
        public Integer waitFeeCharge;
        
        /** 超等待费用（有的是等待费类似于high）*/
        public Integer outOfFreeWaitingTime;
        
        /** 实际里程 */
        public double userPreKiloLength;
        
        public Integer saleType;
        
        public double totalfee;

        public DriverScore driverScore;
        
        public double preTotalFee;

        public double waitFee;
        
        public double tipPrice;

        public Double driverGuideReward;
        
        public String priceRuleUrl;

        public String broadcastMsg;

        public String tollfeeRuleUrl;

        public double maxParkingfee;

        public double maxTollfee;

        /**
         * Reuses TaskListResult's UserOrder type, so a change to that type changes this payload
         * too.
         */
        public ArrayList<TaskListResult.TaskInfo.UserOrder> userOrderList;
        
        /**
         * Recursive through itemList, so a reader walking it must stop where itemList is null or
         * empty.
         */
        public static class SubItem implements Serializable{
            public String name;
            public double fee;
            public ArrayList<SubItem> itemList;
        }

        /**
         * A title and link plus a list of ScoreFlow name and description lines.
         */
        public static class DriverScore implements Serializable{
            public String title;
            public String url;
            public ArrayList<ScoreFlow> flowList;
        }

        public static class ScoreFlow implements Serializable{
            public String name;
            public String desc;
        }
    }

    /**
     * This type extends BaseResult rather than a data interface, so besides title and content it
     * carries whatever that base declares.
     */
    public static class NightFee extends BaseResult{
        public String title;
        public String content;
    }
}
