/*
 * Carries the outcome of one grab attempt: data holds the taken order's timing, status and ids,
 * the removal and batch-filter flags, speed-order counts and an optional insurance prompt. The
 * class constants name result codes, such as the server-type values 0, 1 and 2 and the
 * grab-failure value 6.
 */
package com.preference.driver.data.response;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderTakeResult extends BaseResult {
    private static final long serialVersionUID=1L;

    public OrderTake data;

    public static final int  CODE_IMMEDIA_RESULT = 1;//立即管控
    public static final int  CODE_OLD_SERVER = 0;//旧版本没有带服务器类型，1是新版即时管控、2服务器分批过滤
    public static final int  CODE_FILTERING_RESULT = 2;//服务器分批过滤
    public static final int  GRAB_ERROR = 6;//抢单失败
    public static final int NEED_BUY_INSURANCE=3060;//需要购买险种
    public static class OrderTake implements Serializable{
        private static final long serialVersionUID=1L;
        public int countDown;//倒计时时间 s
        public int extraTime; //附加时间 s
        public String driverTakenTime;//抢单时间
        public String orderStatusName;
        public int orderStatus;
        public String orderId;
        public String subOrderId;
        public int delFlag;// 接单成功后, 是否需要删除订单标志，0-不删(PUbuilder乘客端服务中存在此标志的判走的逻辑,暂时不用掉), 1-删除,2-可抢,4-不可抢,6-抢单失败 默认 0
        public int filterFlag;   //是否需要服务器做分批筛选 	0即没有做批量筛选 非0则需要服务器做分批筛选
        public int takenSelRes;//该次抢单是否成功,0-成功, 1-失败
        /**
         * Starts as an empty list, so it stays empty rather than null when the response has no
         * values; recommendSpeedNum likewise defaults to 0.
         */
        public ArrayList<Integer> speedNumList = new ArrayList<>();
        public Integer recommendSpeedNum = 0; // 推荐速单数
        public int useSpeedNum;
        public int speedDriverNum;
        public Double rewardScore; // 抢单奖励分数
        public String takenTime;
        public String ruleDes;
        public String insuranceComment;//购买险种提示
    }
}
