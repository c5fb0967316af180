/*
 * Defines TaskInfo, a task or order entry extending OrderListResult.OrderInfo, beside the data
 * field that holds a list page. TaskInfo is mostly public fields filled from the response,
 * covering pricing, cancel, match, insurance and reward details. It nests subOrder and
 * conflictOrder of its own type, the riders of a shared trip as UserOrder entries and a day-by-day
 * route as Point entries. Beyond its accessors, its code makes both id hooks return orderId,
 * passes clone to the superclass and cuts the price text at its first '('.
 */
package com.preference.driver.data.response;

import android.text.TextUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.preference.driver.git.db.annotation.sqlite.Transient;
import java.util.ArrayList;

/**
 * Holds the TaskInfo type and, in data, one page of a task or order list.
 * (TaskInfo, UserOrder and Point were decompiled as the separate files TaskListResult$TaskInfo*.java,
 * whose names clash with these nested classes; those files stay out of the build.)
 */
public class TaskListResult extends BaseResult{
    private static final long serialVersionUID = 1L;

    /** One page of a task or order-hall list (MY_TASKLIST, ORDER_HALL_LIST). */
    public TaskListResult$TaskInfoData data;

    /**
     * Many fields also have a getter and setter that only read or write the field, so direct
     * access and accessors see the same value. Boxed fields (Integer, Double, Long) start null and
     * primitives start at 0 or false, except broadcastScore, which starts at 0, and showZtcPrice,
     * which starts true.
     */
    public static class TaskInfo extends OrderListResult.OrderInfo {
        public static ChangeQuickRedirect changeQuickRedirect;

        /** 定制车 */
        public final static int SPECIAL_CAR = 0;
        /** 同乘车 */
        public final static int CARPOOL_CAR = 1;
        /** 路线司机 */
        public final static int ROUTE_CAR = 2;

        /**
         * Changing this value makes TaskInfo objects serialized under the old value fail to
         * deserialize with InvalidClassException; getSerialversionuid returns it.
         */
        @Transient
        private static final long serialVersionUID = 1L;

        /**
         * duid and oldDuid are plain strings reached directly or through their accessors; nothing
         * here derives one from the other.
         */
        public String duid;
        public String oldDuid;
        /**
         * subOrder and conflictOrder have the same type as their owner, so tasks can nest to any
         * depth; each is null when absent and must be checked before it is followed.
         */
        public TaskListResult.TaskInfo subOrder;
        public TaskListResult.TaskInfo conflictOrder;

        public String rewardInfo; // 抢单消息推送的奖励文案
        public String rewardText; // 弹单页奖励条文案
        public String completeInfo; // 包车单完成情况说明, 空则不显示
        public boolean showTollTip; // 价格是否含过路费提示

        /**
         * distance and time are doubles assigned as received; the decimal places noted come from
         * the data, and nothing in this class rounds them.
         */
        public double distance;// 距离 单位:公里 保留2位小数
        public double time;// 预计用时 单位:分钟 保留小数位
        /**
         * preDicPrice is display text that may carry a parenthesised suffix, which
         * getPreDicPriceWithoutCarType removes; preDicPriceNoUnit holds the estimate as a double.
         */
        public String preDicPrice; // 预估价格 保留2位小数
        public double preDicPriceNoUnit;// 预估价格 保留2位小数
        // 是否固定计费
        // 等于0：表示按公里计费
        // 1表示固定计费
        public int predictAsFixed;

        public double startPrice; // 起步价
        public double totalFee; // 总价 保留2位小数
        public double penaltyFee; // 罚款总额 保留2位小数

        public String drivName; // 姓名
        public String teammemberId; // 同行人员id
        public String rptRunInsTip; // 出单中投保提示文字
        public String pushRptRunInsTip;// 抢单中投保提示文字
        /**
         * 说明: 是否开始计费 说明: 0未开始 1已开始
         */
        public int isStarted;
        /**
         * 说明: 取消原因 说明: 取消订单时 修改司机为空闲状态：1 平台主动取消 2 乘客主动取消
         */
        public int abortReason;
        /**
         * 说明: 订单完成的类型 说明: -定时 1-默认开启计费 2手动兜底 3主动完成
         */
        public int terminatedOrderType;
        /**
         * Kept as a String although its noted values are small numbers, so compare it as text.
         */
        public String driverTakenTime; // 车型时间 1-6

        public String orderShowTitle; // 重新调度下司机再市场下可能需要的文字
        public TaskListResult$TaskInfo$OrderShow orderShow;

        /** 出租车使用, 一下2个参数,图标显示 * */
        public String lineTypeName;

        // 常用乘车人订单参数
        public String noReCode; // 改派费类型：1、轻微，2、严重，3、免除
        // 司机接到订单时起步价,制式价和顺风车订单验证当前起步价是否被篡改过了
        public Integer driverBillCarType;// 司机账单制式
        /**
         * countdownReward is an Integer and rewardShowTime a Long, so either can be null and must
         * be checked before use in countdown arithmetic.
         */
        public Integer countdownReward; // 定时呼叫倒计时

        public Long rewardShowTime; // 整个倒计时时长

        public String castInfo;

        /**
         * 说明: 延迟时间
         */
        public Integer delayTime;
        /**
         * 说明: 取消类型：0未到达;1首班;3已到达;8超时用户取消;
         */
        public int cancelType;

        /**
         * Free text kept beside the numeric cancelType and abortReason; nothing here derives any
         * of them from the others.
         */
        public String cancelCause;

        // 司机付费抢单相关
        public int orderStar;// 所在行程 1接机 2出发 3送机
        public int driverAgencyBuy; // 来源类型： 1：集团侍者购买(司机、集团售卖运营、集团双属)
        // 2：加盟商购买(平台购买、平台代售、加盟商双属)
        public int currentSpotId;// 行程前一位置id
        public int nextSpotId;// 行程后一位置id
        public String spotMsg;// 导航点文案

        /** 订单类型 */
        public String saleTypeName;
        public String takenTypeName;
        // 行程和车型
        public String matchDesc;
        public String matchOrderTips;
        // 说明：更改时间戳加密字符串
        // 有值时，使用changeTime/encryptTimeStamp作为秘钥
        // 无值时，使用时间戳拼接duid作为秘钥
        public String encryptTimeStamp;
        /**
         * 说明: 随机数
         */
        public String randomNum;

        /** 乘客手持未送达订单数 */
        public int userOrderCount;

        /** 已经载客列表信息 */
        public ArrayList<TaskListResult.TaskInfo.UserOrder> userOrderList;

        /** 途径点列表 */
        public ArrayList<TaskListResult.TaskInfo.Point> pointList;

        /**
         * 说明: 高品质
         */
        public Integer highQuality;

        /**
         * 说明: 闲时责任保险
         */
        public TaskListResult$TaskInfo$InsureOrder insureOrder;

        // 匹配订单
        public TaskListResult$TaskInfo$MatchOrder matchOrder;

        public Integer viewType;

        /**
         * 说明: 转接单类型 说明: 1、拆单；2、司机合单；3 返单 4 转接单 5 系统合单 6 补单
         */
        public int orderDriverId;

        // 是否匹配到订单
        // 0：未匹配到订单
        // 1：被匹配到订单
        // 2：匹配到别人订单
        public int orderMatchType;

        public String matchFeeTag; // 订单费用标签
        public String matchSubsidy; // 显示预计能够获得路程和耗时的补贴,为空不显示
        /**
         * 说明: 再抢红包
         */
        public Double rewardScore;
        /**
         * 说明: 重派失败-1,发起重派-2,再抢红包-1
         */
        public Integer matchFlag;
        /**
         * 说明: 可抢单-1,不可抢时间:5,有更高积分司机-2,现在状态不可抢点-3 ,抢单中断-4 现在不可抢-5
         */
        public Integer takeOrderAvailable;
        /**
         * 说明: 扰道积分
         */
        public Integer broadcastScore = 0;
        /**
         * 说明: 抢单不可用提示
         */
        public String takeOrderComment;
        /**
         * 说明: 任务单是否超时，true为超时，false为正常
         */
        public boolean isCheat;
        /**
         * 说明: 任务单超时类型， 1司机超时， 2乘客超时， 3平台超时
         */
        public String cheatType;
        /**
         * 说明: 任务单超时结算类型， 1正常结算， 2半个小时处罚5元， 3补单
         */
        public String cheatSettle;

        /**
         * 数据埋点, 不需要上传
         */
        public int clickFrom;
        /**
         * Null until set, unlike broadcastScore, which starts at 0.
         */
        public Integer times;

        /**
         * 说明: 列表显示, 还有几个订单
         */
        public int extraTime;
        /**
         * is_drop为1时，是否展示开关入口
         */
        public boolean showZtcPrice = true;

        /**
         * These fields have no accessors. complainted, arrivedDialBoxTaskDone, driverLate and
         * existReward are Integers and stay null when absent; the int, double and boolean fields
         * fall back to 0, 0.0 and false.
         */
        public Integer complainted;
        public String complaintDesc;
        public String complaintInfo;
        public Integer arrivedDialBoxTaskDone;
        public boolean bookTimeChanged;
        public int connectDialogShowType;
        /**
         * A separate UserOrder reference; nothing in this class ties it to an entry of
         * userOrderList.
         */
        public TaskListResult.TaskInfo.UserOrder currentNaviUserOrder;
        public String dataMap;
        public Integer driverLate;
        public String driverLateFineDesc;
        public Integer existReward;
        public TaskListResult$InventoryData inventoryData;
        public int pushType;
        /**
         * Both keep 0.0 and false when the response omits them, so a zero cost cannot be told
         * apart from a missing one.
         */
        public double reDispatchCost;
        public boolean reDispatchFlag;
        public int routeStatus;
        public int saleType;
        public String subsidyReason;
        public double userPreTollFee;

        /**
         * Returns the orderId inherited from OrderListResult.OrderInfo, or null when it is unset.
         */
        @Override
        public String getRealId() {
            return orderId;
        }

        /**
         * Matches getRealId; changing one without the other would give the same task two different
         * keys.
         */
        @Override
        public String getRealCursorId() {
            return orderId;
        }

        /**
         * Delegates entirely to the superclass, so that code decides how deep the copy goes,
         * including whether subOrder, userOrderList and other references are shared.
         */
        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }

        public String getDrivName() {
            return drivName;
        }

        public void setDrivName(String drivName) {
            this.drivName = drivName;
        }

        public int getOrderDriverId() {
            return orderDriverId;
        }

        public void setOrderDriverId(int orderDriverId) {
            this.orderDriverId = orderDriverId;
        }

        public int getAbortReason() {
            return abortReason;
        }

        public void setAbortReason(int abortReason) {
            this.abortReason = abortReason;
        }

        public int getIsStarted() {
            return isStarted;
        }

        public void setIsStarted(int isStarted) {
            this.isStarted = isStarted;
        }

        public String getTeammemberId() {
            return teammemberId;
        }

        public void setTeammemberId(String teammemberId) {
            this.teammemberId = teammemberId;
        }

        public double getStartPrice() {
            return startPrice;
        }

        public void setStartPrice(double startPrice) {
            this.startPrice = startPrice;
        }

        public double getTotalFee() {
            return totalFee;
        }

        public void setTotalFee(double totalFee) {
            this.totalFee = totalFee;
        }

        public double getPenaltyFee() {
            return penaltyFee;
        }

        public void setPenaltyFee(double penaltyFee) {
            this.penaltyFee = penaltyFee;
        }

        public String getRewardInfo() {
            return rewardInfo;
        }

        public void setRewardInfo(String rewardInfo) {
            this.rewardInfo = rewardInfo;
        }

        public String getCastInfo() {
            return castInfo;
        }

        public void setCastInfo(String cast) {
            this.castInfo = cast;
        }

        public String getCancelCause() {
            return cancelCause;
        }

        public void setCancelCause(String cancelCause) {
            this.cancelCause = cancelCause;
        }

        public double getDistance() {
            return distance;
        }

        public void setDistance(double distance) {
            this.distance = distance;
        }

        public double getTime() {
            return time;
        }

        public void setTime(double time) {
            this.time = time;
        }

        public String getPreDicPrice() {
            return preDicPrice;
        }

        public String getMatchOrderTips() {
            return matchOrderTips;
        }

        public void setMatchOrderTips(String matchOrderTips) {
            this.matchOrderTips = matchOrderTips;
        }

        /**
         * Keeps the part of preDicPrice before its first '(' and returns null or empty text, or
         * text without '(', unchanged. For example, "35.00(x)" becomes "35.00", "35.00 (x)" keeps
         * the trailing space as "35.00 ", and "(x)" becomes "" because '(' sits at index 0.
         */
        public String getPreDicPriceWithoutCarType() {
            String index = null;
            // TextUtils.isEmpty screens out null before indexOf, which would otherwise throw
            // NullPointerException.
            if (!TextUtils.isEmpty(preDicPrice)
                    && preDicPrice.indexOf("(") != -1) {
                index = preDicPrice.substring(0, preDicPrice.indexOf("("));
            } else {
                index = preDicPrice;
            }
            return index;
        }

        public void setPreDicPrice(String preDicPrice) {
            this.preDicPrice = preDicPrice;
        }

        public TaskListResult$TaskInfo$MatchOrder getMatchOrder() {
            return matchOrder;
        }

        public void setMatchOrder(TaskListResult$TaskInfo$MatchOrder matchOrder) {
            this.matchOrder = matchOrder;
        }

        /**
         * Static, so it reports the class constant rather than any per-instance value.
         */
        public static long getSerialversionuid() {
            return serialVersionUID;
        }

        public TaskListResult$TaskInfo$InsureOrder getInsureOrder() {
            return insureOrder;
        }

        public void setInsureOrder(TaskListResult$TaskInfo$InsureOrder insureOrder) {
            this.insureOrder = insureOrder;
        }

        public String getPushRptRunInsTip() {
            return pushRptRunInsTip;
        }

        public void setPushRptRunInsTip(String pushRptRunInsTip) {
            this.pushRptRunInsTip = pushRptRunInsTip;
        }

        public String getRptRunInsTip() {
            return rptRunInsTip;
        }

        public void setRptRunInsTip(String rptRunInsTip) {
            this.rptRunInsTip = rptRunInsTip;
        }

        public String getEncryptTimeStamp() {
            return encryptTimeStamp;
        }

        public void setEncryptTimeStamp(String encryptTimeStamp) {
            this.encryptTimeStamp = encryptTimeStamp;
        }

        public String getRandomNum() {
            return randomNum;
        }

        public void setRandomNum(String randomNum) {
            this.randomNum = randomNum;
        }

        public String getDriverTakenTime() {
            return driverTakenTime;
        }

        public void setDriverTakenTime(String driverTakenTime) {
            this.driverTakenTime = driverTakenTime;
        }

        public int getCancelType() {
            return cancelType;
        }

        public void setCancelType(int cancelType) {
            this.cancelType = cancelType;
        }

        public String getNoReCode() {
            return noReCode;
        }

        public void setNoReCode(String noReCode) {
            this.noReCode = noReCode;
        }

        public String getDuid() {
            return duid;
        }

        public void setDuid(String duid) {
            this.duid = duid;
        }

        public String getOldDuid() {
            return oldDuid;
        }

        public void setOldDuid(String oldDuid) {
            this.oldDuid = oldDuid;
        }

        public TaskListResult.TaskInfo getSubOrder() {
            return subOrder;
        }

        /**
         * Stores the reference as given, so the caller and this task share one subOrder object.
         */
        public void setSubOrder(TaskListResult.TaskInfo subOrder) {
            this.subOrder = subOrder;
        }

        /** 拼车订单中的一位乘客的订单 */
        public static class UserOrder extends OrderListResult.OrderInfo {
            private static final long serialVersionUID = 1L;

            /**
             * A rider's order inside a shared task; besides the fields inherited from
             * OrderListResult.OrderInfo, it adds its own id, indexes into the trip and a passenger
             * count.
             */
            public String userOrderId; // 用户订单号
            public int fromIndex; // 说明:起始点ID 用途:行程未开始取index等于0的数据，开始取index等于1的数据
            public int toIndex; // 说明:结束点ID 用途:用于标识 追加点
            public int passengerCount; // 说明:人数 用途:无
            /**
             * The status constants skip 1 and 2; no code in this class reads them.
             */
            public static final int ORDER_NONE = -1; // 作废
            public static final int ORDER_NORMAL = 0; // 正常单
            public static final int ORDER_WAIT_ARRIVED_BY_DRIVER = 3; // 等待司机接人单 3
            public static final int ORDER_ARRIVED_BY_DRIVER = 4; // 司机接客
            public static final int ORDER_START_BY_DRIVER = 5; // 订单开始 5
            public static final int ORDER_DONE_BY_DRIVER = 6; // 订单结束
        }

        /** 线路上的一天的行程 */
        public static class Point implements com.vallalia.model.response.BaseResult.BaseData {
            /**
             * Kept as the received string; no date format is parsed or checked here.
             */
            public String date; // 日期
            /**
             * Null when the response omits it; each entry is one stop area of that day.
             */
            public ArrayList<TaskListResult$TaskInfo$Area> areaList; // 行程信息列表
        }
    }
}
