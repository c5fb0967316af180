/*
 * Gathers what the withdrawal screen needs before a withdrawal is submitted. data extends
 * BasePayData and bundles the plain and masked mobile, a WithdrawInfo with balance, limits, tips
 * and cards, and the Urls. It also carries a BindingCardInfo with the bank list and the inputs for
 * adding a card. WithdrawCard shares the field names bankId, bankName, customerName and isBinded
 * with WithdrawParam.
 */
package com.vallalia.pay.data.response;

import com.vallalia.model.response.BaseResult;
import com.vallalia.model.response.WarmTip;
import com.vallalia.model.response.pay.TTSBankListResult;
import com.vallalia.pay.data.BasePayData;
import com.vallalia.utils.JsonParseable;

import java.util.ArrayList;
import java.util.List;

public class WithdrawPrepareResult extends BaseResult {
    public static final String TAG = "WithdrawPrepareResult";
    private static final long serialVersionUID = 1L;

    public boolean flag = false;
    // 返回错误码：0：成功
    public String status = "";
    // 返回错误信息
    public String statusmsg = "";

    public WithdrawPrepareData data;

    public static class WithdrawPrepareData extends BasePayData implements BaseData {

        private static final long serialVersionUID = 1L;

        // 手机号码
        public String mobile;

        // 加密后的电话信息，可用于史密斯图的展示
        public String displayMobile;

        // 提现信息
        public WithdrawInfo withdrawInfo;

        // url信息
        public Urls urls;

        // 绑卡信息
        public BindingCardInfo bindingCardInfo;
    }

    /**
     * Every amount and count here is a String, so numeric checks must parse first. withdrawLimit
     * is in fen, e.g. "500" means 5.00 yuan, while the unit of the other amounts is not stated.
     */
    public static class WithdrawInfo implements JsonParseable {

        private static final long serialVersionUID = 1L;

        // 用户可提现余额
        public String balance;

        // 提示信息
        public String helpMsg;

        // 提现卡列表
        public List<WithdrawCard> withdrawCardList;

        public ArrayList<WarmTip> tips;

        // 最低提现门槛（单位：分）
        public String withdrawLimit;

        // 最小可提现额度
        public String minAmount;

        // 最大可提现额度
        public String maxAmount;
        // 可提现次数
        public String withdrawCount;
        //可提现金额
        public String withdrawBalance;
    }

    /**
     * Both flags are "0"/"1" strings, so compare them with equals. The real card number and holder
     * name sit beside their masked display forms.
     */
    public static class WithdrawCard implements JsonParseable {

        private static final long serialVersionUID = 1L;

        // 0:不可用,1:可用
        public String isNeedToBind;

        // 银行卡id
        public String bankId;

        // 银行名称
        public String bankName;

        // 加密银行卡后6位
        public String displayBankCard;

        // 银行code
        public String bankCode;

        public String bankCardTail;

        // 真实银行卡号
        public String bankCard;

        // 真实银行卡户主姓名
        public String customerName;

        // 加密后的银行卡户主姓名
        public String displayCustomerName;

        // 是否绑过这张卡，0-没有绑过，提现的时候需要输入验证码，1-已经绑过了，不需要再输入验证码
        public String isBinded;

        //银行pbankId
        public String pbankId;

        //银行图标
        public String picUrl;
    }

    /**
     * Separate from FindPasswordPrepareResult.Urls; both have sendVcodeInfo, but this one adds the
     * withdrawal, password-recovery and card-binding endpoints.
     */
    public static class Urls implements JsonParseable {

        private static final long serialVersionUID = 1L;

        // 获取手机验证码URL
        public String sendVcodeInfo;

        // 创建用户提现记录
        public String createUserWithdrawRecord;

        // 忘记交易密码流程URL
        public String findTradePassword;

        //绑定银行卡URL
        public String createNewBindingCard;

    }


    /**
     * Pairs a bank list with input-field descriptions. Its bankCard, telCode and customerName
     * share names with AddBankCardParam fields.
     */
    public static class BindingCardInfo implements JsonParseable {

        private static final long serialVersionUID = 1L;


        //需要用户输入的项目
        public BindingCardNeedFileds bindingCardNeedFileds;

        // 需要用的银行列表
        public List<Bank> bankList;
    }

    /**
     * Lighter than WithdrawCard: only bank id, name, code and icon, with no card or holder data.
     */
    public static class Bank implements JsonParseable {
        private static final long serialVersionUID = 1L;

        public String bankId;

        // 银行名称
        public String bankName;

        public String bankCode;


        //银行图标
        public String picUrl;
    }

    /**
     * Describes each input with TTSBankListResult.BankNeedField, whereas FindPasswordPrepareResult
     * uses PayNeedItem.
     */
    public static class BindingCardNeedFileds implements JsonParseable {

        private static final long serialVersionUID = 1L;

        public TTSBankListResult.BankNeedField bankCard; // 银行卡号对象

        public TTSBankListResult.BankNeedField telCode; // 验证码对象

        public TTSBankListResult.BankNeedField customerName; // 持卡人
    }

}
