/*
 * Holds the prepay response that starts a payment: ids and a token for the payment order, the pay
 * type and URLs, plus optional blocks for plugin payment, WeChat payment, price-change texts and
 * an error. Which block a caller reads depends on payType.
 */
package com.preference.driver.data.response;

import com.vallalia.utils.JsonParseable;

import java.io.Serializable;
import java.util.List;

public class TTSPrePayResult extends BaseResult {
    private static final long serialVersionUID = 1L;
    public static final String TAG = "TTSPrePayResult";
    public TTSPrePayData data;

    public static class TTSPrePayData implements Serializable{
        private static final long serialVersionUID = 1L;
        public String domain;
        public String qorderid;
        public String payToken;
        public String payType; // 3:支付宝插件支付 6:微信支付,1:WAP,2:网银
        public String payURL; // 所有写死的,422为特殊值
        //如果存在下面的payWrapperId，优先使用payWrapperId获取最新版本的支付链接。
        public String payWrapperId;
        public PayInfo payInfo;
        public String business; // 所有写死的 经过带参数的,主要美化用
        public List<String> returnMatchURLs;//所有写死的 跳转到页面 ,关闭支付页面使用
        public String succMatchURL;// 所有写死的 跳转到页面
        public String changePriceContent;//价格变化内容
        public String changePriceTitle;
        public String oldprice;
        public String newprice;
        public String payingTip1;
        public String payingTip2;
        public String tgqTitle ;
        public String tgq ;
        public PayErrorInfo payErrInfo;
        public String payForm;
        public String extparams;
        public WeiXinPayInfo weixinPayInfo;
        public com.vallalia.model.response.pay.PayInfo.PayTypeInfo payTypeInfo;
    }

    /**
     * Plugin payment details: a public key, a plugin type and a URL separate from
     * TTSPrePayData.payURL; like the other nested blocks it implements JsonParseable.
     */
    public static class PayInfo implements JsonParseable{
        private static final long serialVersionUID = 1L;
        public String alipayRSAPublic;
        public String pluginPayType;
        public String payURL;
    }

    public static class WeiXinPayInfo implements JsonParseable{
        private static final long serialVersionUID = 1L;
        public String appId;
        public String partnerId;
        public String prepayId;
        public String packageValue;
        public String nonceStr;
        public String timeStamp;
        public String sign;
    }

    /**
     * Error details with both code and msg kept as strings, so codes are compared as text.
     */
    public static class PayErrorInfo implements JsonParseable{
        private static final long serialVersionUID = 1L;
        public String code;
        public String msg;
    }
}
