package com.preference.driver.data.response;

public class OrderStatusResult extends BaseResult {
    private static final long serialVersionUID = 1L;
    /**
     * orderId String 订单ID orderStatus int
     * 主订单客户订单状态 orderStatusName String 主订单客户订单状态名称 orderCharge
     * double 实际支付的订单费用
     */
    public OrderStatusData data;

    /**
     * The boxed fields stay null when absent, while the int and double fields fall back to 0.
     */
    public static class OrderStatusData {
        public String orderId;
        public int orderStatus;
        public String orderStatusName;
        public double orderCharge;
        public double standTotalFee;
        public Integer bindAutoPayFail;//新增是否显示免密帮抢按钮
        public String bindTips;//新增免密描述
        public int binded; //代驾盒子打开自动打车 binded 1 绑卡成功 2 绑卡失败，需要加2秒
        public String noPayTips;//新增，订单异常结单需求提示语
        public Integer canPayForUser;
        /**
         * Only 100, 101 and 102 are listed; other values are not described.
         */
        public int saleType;//订单类型，100-代驾订单，101-一口价订单，102-竞价订单
    }

}
