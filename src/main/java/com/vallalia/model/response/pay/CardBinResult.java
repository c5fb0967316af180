/*
 * Response to a card-number lookup. A top-level flag, status and message sit next to data, which
 * has its own status and message, plus the combine info list, pay type, password, card number and
 * two nested blocks. NoCardPayItem describes binding through online banking: pay URLs, bank and
 * vendor ids, limits, a tip bar, rules, an agreement link, and BankNeedFields listing which inputs
 * binding requires. Each of those inputs reuses the BankNeedField type from TTSBankListResult.
 */
package com.vallalia.model.response.pay;

import com.vallalia.model.response.BaseResult;
import com.vallalia.model.response.WarmTip;
import com.vallalia.pay.data.param.CombineInfo;
import com.vallalia.utils.JsonParseable;

import java.util.List;

public class CardBinResult extends BaseResult {

    /** serialVersionUID */
    private static final long serialVersionUID = 1L;
    public static final String TAG = "CardBinResult";

    public boolean flag;
    public int status;
    public String statusmsg;

    public CardBinData data;

    public static class CardBinData implements JsonParseable {

        /** serialVersionUID */
        private static final long serialVersionUID = 1L;

        public int status;
        public String statusmsg;
        public List<CombineInfo> combineInfoList;
        public String payType;
        public String password;
        public String cardNo;

        /**
         * Vendor and bank ids used when paying through a web page.
         */
        public WapPayInfo wapPayInfo;

        public NoCardPayItem nocardPayItem;
    }

    /*** 网银的绑卡信息 ****/
    public static class NoCardPayItem implements JsonParseable {
        /** serialVersionUID */
        private static final long serialVersionUID = 1L;

        public String appHttpsPayURL;
        public String wapHttpsPayURL;

        public String venderId;
        public String bankId;
        public String name;
        public String venderName;
        public String cardType;
        public String payType;

        /**
         * The limit and credit values are kept as the strings that were sent. Nothing here parses
         * them.
         */
        public String quota;
        public String credit;

        public WarmTip warmTip;
        public String bankLogoUrl;

        public String bandcardRule;
        public String bandcardActivities;
        // 补充协议地址
        public String agreementUrl;
        // 是否APP支持绑卡
        public String isAppSupportBind;

        // 是否APP支持绑卡,true，支持；false，不支持
        public boolean isSupportBind;

        // 绑卡要求信息
        public BankNeedFields bankNeedFields;

    }

    public static class WapPayInfo implements JsonParseable {

        /** serialVersionUID */
        private static final long serialVersionUID = 1L;
        public String venderId;
        public String bankId;

    }

    /**
     * 绑卡需要信息
     */
    public static class BankNeedFields implements JsonParseable {
        /** serialVersionUID */
        private static final long serialVersionUID = 1L;

        /**
         * Each field describes one input the user must fill in to bind the card. A null field
         * means the response did not include that input.
         */
        public TTSBankListResult.BankNeedField cardHolderName;// 持卡人
        public TTSBankListResult.BankNeedField idType;// 证件类型
        public TTSBankListResult.BankNeedField cardHolderId; // 证件号码

        public TTSBankListResult.BankNeedField expiredDate;
        public TTSBankListResult.BankNeedField cvv2;
        public TTSBankListResult.BankNeedField telCode;
        public TTSBankListResult.BankNeedField phone;
    }
}
