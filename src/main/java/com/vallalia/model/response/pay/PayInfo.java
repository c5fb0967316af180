/*
 * Holds the payment data for one order: token, order number, amount, contact details and the
 * payment types on offer. setPayTypeList reads each element of a JSON array, looks at its type
 * field, and parses the element into the matching PayTypeInfo subclass, so payTypeList holds mixed
 * subclasses in the order the server sent them. removePayType later drops the first entry with a
 * given type code. Equality and hashing of PayTypeInfo depend only on the type code and the
 * runtime class. The nested classes describe per-type details: saved bank cards, required inputs,
 * balance accounts, coupons, and passenger data for combined orders.
 */
package com.vallalia.model.response.pay;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.vallalia.model.response.WarmTip;
import com.vallalia.utils.JsonParseable;
import com.vallalia.utils.QArrays;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PayInfo implements JsonParseable {

    private static final long serialVersionUID = 1L;

    public String payToken; // 支付令牌
    public String transOrderNo; // 订单号
    public String payAmount; // 支付总金额
    public String contactPhone; // 订单联系人手机号码
    public String validPic; // 验证错误时，展示的图片地址
    public String cvv2Pic; // 获取银行卡背面cvv2的图片路径
    public String biz; // 业务类型
    public String domain;
    public int validTime;
    public String payInfoExtra; // 订单支付相关的附加信息
    public String payWrapperId;// tts需要的wrapperid
    public SendVcode sendVcodeInfo;
    public boolean insurance; // 保险（支持保险，不是要买保险）
    /**
     * Filled by setPayTypeList. Two entries can share a class: types 1 and 6 both parse to
     * BankCardPayTypeInfo, and 3 and 7 both parse to CommonCardPayTypeInfo.
     */
    public ArrayList<PayTypeInfo> payTypeList;
    public CardBin cardBin; // 读取卡信息
    public PayThrough payThrough; // 合单支付的直通车支付信息

    /**
     * Removes only the first entry whose type equals payType. It does nothing when the list is
     * null or empty or has no match.
     */
    public void removePayType(int payType) {
        if (!QArrays.isEmpty(payTypeList)) {
            Iterator<PayTypeInfo> iterator = payTypeList.iterator();
            while (iterator.hasNext()) {
                PayTypeInfo typeInfo = iterator.next();
                if (typeInfo.type == payType) {
                    // The removal goes through the list itself, and the loop breaks right after
                    // it, so the iterator is never advanced again once the list has changed.
                    payTypeList.remove(typeInfo);
                    break;
                }
            }
        }
    }

    /**
     * A null or empty array leaves payTypeList as it was. Any other array replaces the list with a
     * new one, so two calls do not merge their results.
     */
    public void setPayTypeList(final JSONArray payTypeArray) {
        if (payTypeArray == null || payTypeArray.size() == 0) {
            return;
        }
        payTypeList = new ArrayList<PayInfo.PayTypeInfo>();
        for (int i = 0; i < payTypeArray.size(); i++) {
            // Each element must be a JSON object, or this cast throws ClassCastException.
            JSONObject payTypeJson = (JSONObject) payTypeArray.get(i);
            // A missing type reads as 0 and falls to the default branch, so the element is
            // skipped. The same happens for code 2 and for any code above 10.
            int type = payTypeJson.getIntValue("type");
            switch (type) {
                case PayTypeInfo.TYPE_PAY_BANK_CARD: {
                    // The element is written back to text and parsed again into the target class,
                    // so its JSON keys fill that class's public fields, including the inherited
                    // ones.
                    BankCardPayTypeInfo bankCardPayTypeInfo = JSON.parseObject(payTypeJson.toJSONString(),
                            BankCardPayTypeInfo.class);
                    payTypeList.add(bankCardPayTypeInfo);
                    break;
                }
                case PayTypeInfo.TYPE_PAY_COMMON_CARD: {
                    CommonCardPayTypeInfo commonCardPayTypeInfo = JSON.parseObject(payTypeJson.toJSONString(),
                            CommonCardPayTypeInfo.class);
                    payTypeList.add(commonCardPayTypeInfo);
                    break;
                }
                case PayTypeInfo.TYPE_PAY_ACCOUNT_BALANCE: {
                    AccountBalancePayTypeInfo accountBalancePayTypeInfo = JSON.parseObject(payTypeJson.toJSONString(),
                            AccountBalancePayTypeInfo.class);
                    payTypeList.add(accountBalancePayTypeInfo);
                    break;
                }
                case PayTypeInfo.TYPE_PAY_ALIPAY: {
                    AlipayPayTypeInfo alipayPayTypeInfo = JSON.parseObject(payTypeJson.toJSONString(),
                            AlipayPayTypeInfo.class);
                    payTypeList.add(alipayPayTypeInfo);
                    break;
                }
                // Type 6 is parsed with the same class as type 1. The two still differ in their
                // type field, so equals tells them apart.
                case PayTypeInfo.TYPE_GUARANTEE_CREDIT: {
                    BankCardPayTypeInfo guaranteeCreditInfo = JSON.parseObject(payTypeJson.toJSONString(),
                            BankCardPayTypeInfo.class);
                    payTypeList.add(guaranteeCreditInfo);
                    break;
                }
                // Type 7 likewise reuses the class used for type 3.
                case PayTypeInfo.TYPE_GUARANTEE_COMMON_CARD: {
                    CommonCardPayTypeInfo guaranteeCommonCardInfo = JSON.parseObject(payTypeJson.toJSONString(),
                            CommonCardPayTypeInfo.class);
                    payTypeList.add(guaranteeCommonCardInfo);
                    break;
                }
                case PayTypeInfo.TYPE_PAY_WEIXIN: {
                    WeiXinPayTypeInfo weiXinPayTypeInfo = JSON.parseObject(payTypeJson.toJSONString(),
                            WeiXinPayTypeInfo.class);
                    payTypeList.add(weiXinPayTypeInfo);
                    break;
                }
                case PayTypeInfo.TYPE_PAY_PAYPAL: {
                    PayPalPayTypeInfo payPalPayTypeInfo = JSON.parseObject(payTypeJson.toJSONString(),
                            PayPalPayTypeInfo.class);
                    payTypeList.add(payPalPayTypeInfo);
                    break;
                }
                case PayTypeInfo.TYPE_PAY_COUPON: {
                    CouponPayTypeInfo couponPayTypeInfo = JSON.parseObject(payTypeJson.toJSONString(),
                            CouponPayTypeInfo.class);
                    payTypeList.add(couponPayTypeInfo);
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Holds the URL used to send a verification code.
     */
    public static class SendVcode implements JsonParseable {
        private static final long serialVersionUID = 1L;
        public String url;
    }

    public static class CardBin implements JsonParseable {
        private static final long serialVersionUID = 1L;
        public String appUrl;
    }

    // 不同的支付方式
    public static abstract class PayTypeInfo implements JsonParseable {
        private static final long serialVersionUID = 1L;

        /**
         * Codes matched against each element's type field in setPayTypeList. No constant is
         * defined for 2.
         */
        public static final int TYPE_PAY_BANK_CARD = 1; // 使用新卡支付
        public static final int TYPE_PAY_COMMON_CARD = 3; // 通用快捷支付
        public static final int TYPE_PAY_ACCOUNT_BALANCE = 4; // 账户余额
        public static final int TYPE_PAY_ALIPAY = 5;// 支付宝
        public static final int TYPE_GUARANTEE_CREDIT = 6; // 担保信用卡
        public static final int TYPE_GUARANTEE_COMMON_CARD = 7;// 担保通用快捷
        public static final int TYPE_PAY_WEIXIN = 8;// 微信支付
        public static final int TYPE_PAY_PAYPAL = 9;// PayPal支付
        public static final int TYPE_PAY_COUPON = 10;// 优惠券

        /**
         * Numeric payment type code. It decides the subclass at parse time and is the only field
         * that equals and hashCode compare.
         */
        public int type;
        public String payType;// 支付卡（产品定义各种支付方式）
        public String venderId;// 支付商id

        public String payCombineType;// 支付方式（用于支持合单支付）
        public String activityTitle;

        public String menu; // 在线支付按钮上的文字
        public String priceLocal;

        /** 是否选中，本地标识 */
        public boolean isCheckedLocal;

        /**
         * The hash is built from type alone as 31 * 1 + type. For example, type 4 gives 35. This
         * matches equals, which looks at nothing else besides the class.
         */
        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            return prime * result + type;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            // The classes are compared exactly, so a bank card entry and a common card entry are
            // never equal, even when their type codes match.
            if (getClass() != obj.getClass()) {
                return false;
            }
            PayTypeInfo other = (PayTypeInfo) obj;
            if (type != other.type) {
                return false;
            }
            return true;
        }

    }

    //// ===== 1,6银行卡支付===

    public static class BankCardPayTypeInfo extends PayTypeInfo {
        private static final long serialVersionUID = 1L;
        public static final String TAG = "BankCardPayTypeInfo";
        /**
         * Limit tips, each in the shared tip bar format.
         */
        public ArrayList<WarmTip> payLimitTips;
    }

    //// ===== 3,7快捷支付===

    public static class BankCard implements JsonParseable {
        private static final long serialVersionUID = 1L;

        /**
         * Inputs the user must supply when paying with this saved card.
         */
        public BankCardPayNeedItems payNeedItems;

        public String bankName;
        public String bankId;
        public String pbankId;

        public String bankCard;
        public String bankCardTail;

        public String bandCardType;
        public String cardType;
        public String credit;

        public String lastUseTime;

        public String mobile;
        public String venderId;
        public String openTime;
        public String payType;
        public String validate;
        public String appHttpsPayURL;
        public String status;
    }

    public static class CommonCardPayTypeInfo extends PayTypeInfo {
        private static final long serialVersionUID = 1L;
        /**
         * Saved cards offered under type 3 or type 7.
         */
        public ArrayList<BankCard> bankCards;
    }

    /**
     * Each field describes one input needed for a card payment. Its name, validity, submit key and
     * optional choice list come from PayNeedItem.
     */
    public static class BankCardPayNeedItems implements JsonParseable {
        private static final long serialVersionUID = 1L;

        public PayNeedItem password; // 密码
        public PayNeedItem cvv2;
        public PayNeedItem cardHolderName;// 持卡人
        public PayNeedItem idType;// 证件类型
        public PayNeedItem cardHolderId; // 证件号码

        public PayNeedItem expiredDate;
        public PayNeedItem phone;
        public PayNeedItem telCode;

    }

    //// === 8 微信支付===

    public static class WeiXinPayTypeInfo extends PayTypeInfo {
        private static final long serialVersionUID = 1L;
    }

    //// === 9 PayPal支付===

    public static class PayPalPayTypeInfo extends PayTypeInfo {
        private static final long serialVersionUID = 1L;
        /**
         * Service charge and exchange rate for this payment type, both kept as strings.
         */
        public AmountCaclInfo amountcaclInfo;
        public String serviceChargeNotice;
        public String supportNotice;
    }

    public static class AmountCaclInfo implements JsonParseable {
        private static final long serialVersionUID = 1L;
        //手续费
        public String serviceCharge;
        //汇率
        public String foreignRate;
    }

    //// === 4账户余额支付===

    public static class AccountBalancePayTypeInfo extends PayTypeInfo {

        private static final long serialVersionUID = 1L;
        public static final String TAG = "AccountBalancePayTypeInfo";

        public String accountPhone; // 余额账户手机号
        public String userId; // user id
        public String payUrl;
        public String findTradePassword;

        /**
         * Stays 0 unless the JSON or create sets it.
         */
        public double balance = 0;

        public AccountBalancePayNeedItems payNeedItems; // 需要的信息
        
        /**
         * Builds an entry in code rather than from JSON. Every field keeps its default value,
         * including type 0, except balance, which is set to 10000.0.
         */
        public static AccountBalancePayTypeInfo create() {
        	AccountBalancePayTypeInfo info = new AccountBalancePayTypeInfo();
        	info.balance = 10000.0;
        	return info;
        }
    }

    public static class AccountBalancePayNeedItems implements JsonParseable {
        private static final long serialVersionUID = 1L;

        /**
         * Inputs needed to pay from the balance account.
         */
        public PayNeedItem phonepwd;
        public PayNeedItem password;
    }

    ////// === ===5支付宝=====

    public static class AlipayPayTypeInfo extends PayTypeInfo {
        private static final long serialVersionUID = 1L;
        public String pluginId;
        public String extra;
    }

    // ==============优惠券============
    public static class CouponPayTypeInfo extends PayTypeInfo {
        /** serialVersionUID */
        private static final long serialVersionUID = 1L;
        /**
         * 我的优惠券跳转H5 地址
         */
        public String httpsPayURL;
        public String accountPhone;
        /* 优惠券列表 */
        public List<Coupon> couponList;
    }

    // ==========合单支付=======
    public static class CombineMode implements JsonParseable {
        /** serialVersionUID */
        private static final long serialVersionUID = 1L;
        public String combinePayURL;
    }

    public static class OrderDetail implements JsonParseable {

        /** serialVersionUID */
        private static final long serialVersionUID = 1L;

        public ArrayList<Passenger> passengers;
    }

    /**
     * Data for paying several orders together: the combined pay URL, the order's passengers and a
     * request flag string.
     */
    public static class PayThrough implements JsonParseable {
        /** serialVersionUID */
        private static final long serialVersionUID = 1L;

        public CombineMode combineMode;
        public OrderDetail orderDetail;
        /**
         * Kept as a string exactly as sent.
         */
        public String reqHttpFlag;
    }

    // 订单详情中的乘客的证件等信息。
    public static class Passenger implements JsonParseable {
        /** serialVersionUID */
        private static final long serialVersionUID = 1L;
        /**
         * The passenger's ID type and number, kept as sent.
         */
        public String iDType; // 证件类型
        public String iDCard;// 证件号码
        public boolean isChild; // 是否为儿童
        public String customerName;// 订单乘客姓名
    }

    // ================== 优惠券 ========
    public static class Coupon implements JsonParseable {

        /** serialVersionUID */
        private static final long serialVersionUID = 1L;

        /**
         * The amounts, dates and counts below stay as strings. Nothing in this class parses them.
         */
        public String couponNo; // 优惠券编号
        public String couponName; // 优惠券名称
        public String couponAmount; // 面值
        public String useStartDate; // 生效开始日期
        public String useEndDate; // 结束日期
        public String availableAmount; // 可用数量
        public String venderId;
    }

}
