/*
 * Holds balance information. The single data field holds a TTSBalanceInfoData, which nests several
 * parts: notices, the password and phone entries needed to pay (PayNeedFields), and withdrawal
 * settings reached through BalanceThrough.withdrawMap. Every class is a plain holder with public
 * mutable fields and no logic, so whatever fills them writes the fields directly. Readers must
 * null-check nested objects and lists, which start out null. String and number fields in
 * TTSBalanceInfoData start as an empty string or zero.
 */
package com.vallalia.model.response.pay;

import com.vallalia.model.response.BaseResult;
import com.vallalia.utils.JsonParseable;

import java.util.List;

/**
 * 获取余额信息的Response
 *
 */
public class TTSBalanceInfoResult extends BaseResult {


    private static final long serialVersionUID = 1L;

    public static final String TAG = "TTSBalanceResult";


    /**
     * Null until set, and every nested value below is reached through it, so check it first.
     */
    public TTSBalanceInfoData data;

    public static class TTSBalanceInfoData implements BaseData {


        private static final long serialVersionUID = 1L;
        /**
         * 余额
         */
        public double balance = 0;
        /**
         * 用户名
         */
        public String accountName = "";
        /**
         * 手机号
         */
        public String accountPhone = "";

        /**
         * 余额支付方式（快钱，支付宝等）
         */
        public String payType = "";

        /**
         * 是否激活
         */
        public boolean needActive;

        /**
         * Starts null rather than as an empty list, so check it before iterating.
         */
        public List<Notice> notices;

        public PayNeedFields payNeedFields;

        public BalanceThrough balanceThrough;
    }

    public static class BalanceThrough implements JsonParseable {

        private static final long serialVersionUID = 1L;

        /**
         * 需要可信金额对应弹框提示
         */
        public WithdrawMap withdrawMap;

        public String findTradePassword;

    }

    public static class WithdrawMap implements JsonParseable {

        private static final long serialVersionUID = 1L;

        /**
         * 提现提示语
         */
        public String withdrawNotice;
        /**
         * 是否有提现记录显示
         */
        public boolean withdrawRecordFlag;

        /**
         * 提现记录URL
         */
        public String withdrawRecordURL;
        /**
         * 提现金额满足条件
         */
        public boolean withdrawFlag;
        /**
         * 余额提现url
         */
        public String reqWithdrawURL;

    }

    public static class PayNeedFields implements JsonParseable {

        private static final long serialVersionUID = 1L;

        /**
         * 支付密码
         */
        public PayNeedField password;
        /**
         * 联系方式
         */
        public PayNeedField phonepwd;

    }

    public static class PayNeedField implements JsonParseable {

        private static final long serialVersionUID = 1L;

        public String title = "";
        /**
         * 是否有效
         */
        public boolean valid;

        /**
         * A plain int, so an unset order number reads as 0.
         */
        public int orderNum;

    }

    public static class Notice implements JsonParseable {

        private static final long serialVersionUID = 1L;

        /**
         * 标题
         */
        public String title;

        /**
         * 描述
         */
        public String content;

    }


}
