/*
 * Pre-payment result. TTSPrePayData gathers what a payment step uses: price before and after
 * adjustment, URL markers, pay type and form, order and token ids, and mode-specific parameters.
 * Those are PayInfo for the plugin SDK, WeiXinPayInfo for WeChat and payURL for WAP, with error
 * details in payErrInfo. All fields are public, start null and carry no logic, so readers must
 * null-check any part they rely on.
 */
package com.vallalia.model.response.pay;

import com.vallalia.model.response.BaseResult;
import com.vallalia.utils.JsonParseable;

import java.util.List;

public class TTSPrePayResult extends BaseResult {

    public static final String TAG = "TTSPrePayResult";

    private static final long serialVersionUID = 1L;

    public TTSPrePayData data;

    public static class TTSPrePayData implements BaseData {

        private static final long serialVersionUID = 1L;

        /** 支付参数
         * HS1293123091231=true&HS3093123011231=false
         */
        public String extparams;

        /** 添加新值后的总价
         *  金额 BigDecimal toEngString()
         */
        public String newprice;

        /** 原价
         * 金额 BigDecimal toEngString()
         */
        public String oldprice;

        /** 调整金额标题(含货币符号)
         *
         */
        public String changePriceTitle;

        /** 调整金额描述(含货币符号)
         *
         */
        public String changePriceContent;

        /** 跳转至SUCC页面的url标志字符串(用于当前页webView判断成功结束整个支付返回的信息)
         *  
         */
        public String succMatchURL;

        /** 跳转至SUCC页面的url标志字符串(用于当前页webView判断回退返回的信息)
         *  
         */
        public List<String> returnMatchURLs;

        /** 支付类型id
         *  51 信用卡 代收
         *	52 储蓄卡 代收
         *	53 信用卡 代付
         *	54 储蓄卡 代付
         */
        public String payType;

        /** 支付方式
         * 1 在线支付
		 * 2 银行卡支付-通联
		 * 3 支付宝余额支付
		 * 7 财付通
         */
        public String payForm;

        /** 业务无关字段
         */
        public String business;

        /** 支付商户域名
         *  用于判断资金密码安全的校验
         */
        public String domain;

        /** 支付流水号
         *
         */
        public String qorderid;

        /**   支付流程返回结果TOKEN
         * 退款时会返回该字段
         */
        public String payToken;

        /**   支付包装ID
         * 退款时会返回该字段
         */
        public String payWrapperId;

        /**   微信WAP支付token
         * 对于使用微信WAP支付时，tgq有值(TimeGoesQuick)
         */
        public String tgq;

        /**   微信WAP支付token的解释符
         * 对于使用微信WAP支付时，tgqTitle有值(TimeGoesQuick)
         */
        public String tgqTitle;

        /**   WAP类型支付url
         *
         */
        public String payURL;

        /**   SDK快钱插件支付参数返回
         *
         */
        public PayInfo payInfo;

        /**
         * Error code and message of this step; starts null.
         */
        public PayErrorInfo payErrInfo;

        /**   SDK微信离线支付params参数
         *
         */
        public WeiXinPayInfo weixinPayInfo;

        public String payingTip1;

        public String payingTip2;

        /**
         * Fully qualified because, inside this file, the simple name PayInfo means the nested
         * PayInfo class declared below. This field therefore refers to the package-level PayInfo's
         * nested PayTypeInfo, not to the SDK parameters held in payInfo.
         */
        public com.vallalia.model.response.pay.PayInfo.PayTypeInfo payTypeInfo;

    }

    public static class PayErrorInfo implements JsonParseable {

        private static final long serialVersionUID = 1L;

        /**
         * 错误码
         */
        public String code;

        /**
         * 错误信息
         */
        public String msg;
    }

    public static class PayInfo implements JsonParseable {

        private static final long serialVersionUID = 1L;

        /**
         * Sdk Pay url
         */
        public String payURL;

        public String alipayRSAPublic;

        /**
         * 快钱插件会返回pluginPayType，目前有PayType.APP_SDK和PayType.WAP_SDK
         */
        public String pluginPayType;

    }

    /**
     * Every field, timeStamp included, is a String, so this class does no numeric parsing.
     */
    public static class WeiXinPayInfo implements JsonParseable {

        private static final long serialVersionUID = 1L;

        public String appId;

        public String partnerId;

        public String prepayId;

        public String packageValue;

        public String nonceStr;

        public String timeStamp;

        public String sign;
    }

}
