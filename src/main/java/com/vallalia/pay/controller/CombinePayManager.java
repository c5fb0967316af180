/*
 * Holds the pay types offered for one order, each paired with the view that shows it, and splits
 * the order price between type 10 (the coupon), type 4 (the account balance) and whatever is left
 * for another method. Views are registered per type through addPayTypeMap. Lookups walk
 * mPayTypeInfoList in order and fetch each view from the map, so list order decides the order of
 * returned views. calculatePrice writes the split into the public price strings and into each
 * entry's priceLocal. isCanNotPay reads those strings, so it reflects only the last calculation.
 */
package com.vallalia.pay.controller;

import android.text.TextUtils;

import com.vallalia.model.response.pay.PayInfo;
import com.vallalia.pay.utils.CalculateUtils;
import com.vallalia.pay.view.BasePayView;
import com.vallalia.pay.view.PayExpandableView;
import com.vallalia.utils.BusinessUtils;
import com.vallalia.utils.QArrays;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 混合支付处理类
 */
public class CombinePayManager {
    
    public static class PayTypeInfoSet {
        public PayInfo.PayTypeInfo payTypeInfo;
        public BasePayView         basePayView;
    }

    private List<PayInfo.PayTypeInfo> mPayTypeInfoList;
    private Map<Integer, PayTypeInfoSet> mPayTypeMap;
    
    //订单总价
    public  double orderPrice = 0.0;    
  //优惠券使用金额
    public  String usedCouponPrice = "0";
    //余额使用金额
    public  String usedBlancePrice ="0";
    //剩余需要支付费用
    public String remainPayPrice = "0";
    
    public CombinePayManager(final List<PayInfo.PayTypeInfo> 
            payListinfoTypeList) {
        this.mPayTypeInfoList = payListinfoTypeList;
        mPayTypeMap = new HashMap<Integer, PayTypeInfoSet>();
    }
    
    /**
     * A second call with the same type replaces the earlier pair. Every lookup uses
     * PayTypeInfo.type as the key, so type should equal payTypeInfo.type for the view to be found.
     */
    public void addPayTypeMap(final int type, final PayInfo.PayTypeInfo payTypeInfo, final BasePayView basePayView) {
        PayTypeInfoSet payTypeInfoSet = new PayTypeInfoSet();
        payTypeInfoSet.payTypeInfo = payTypeInfo;
        payTypeInfoSet.basePayView = basePayView;
        mPayTypeMap.put(type, payTypeInfoSet);
    }
    
    public BasePayView getBasePayView(final int type){
        PayTypeInfoSet payTypeInfoSet = mPayTypeMap.get(type);
        return payTypeInfoSet != null ? payTypeInfoSet.basePayView : null;
    }
    
    public PayInfo.PayTypeInfo getPayTypeInfo(final int type){
        PayTypeInfoSet payTypeInfoSet = mPayTypeMap.get(type);
        return payTypeInfoSet != null ? payTypeInfoSet.payTypeInfo : null;
    }

    public List<PayInfo.PayTypeInfo> getmPayTypeInfoList() {
        return mPayTypeInfoList;
    }
    
    /**
     * @return 已选中的原生支付方式
     */
    public PayInfo.PayTypeInfo getRemainPayTypeInfo() {
        // Returns the first checked entry in list order whose registered view is a
        // PayExpandableView. It returns null if none qualifies, including a checked type with no
        // view.
        for(PayInfo.PayTypeInfo effectPayTypeInfo : mPayTypeInfoList) {
            if (effectPayTypeInfo.isCheckedLocal && getBasePayView(effectPayTypeInfo.type) instanceof PayExpandableView){
                return effectPayTypeInfo;
            }
        }
        return null;
    }
    
    /**
     * 设置支付方式显示(全部支付方式)
     */
    public List<BasePayView> getBasePayViewList() {
        List<BasePayView> basePayViewList = new ArrayList<BasePayView>();
        for (PayInfo.PayTypeInfo payTypeInfo : mPayTypeInfoList) {
            // getBasePayView gives null for a type never registered, so that position holds null;
            // the result always has one slot per list entry.
            BasePayView basePayView = getBasePayView(payTypeInfo.type);
            basePayViewList.add(basePayView);
        }
        return basePayViewList;
    }
    
    /**
     * 返回用户选择的支付方式集合
     */
    public List<BasePayView> getCheckedBasePayViewList() {
        List<BasePayView> payViewList = new ArrayList<BasePayView>();
        for (PayInfo.PayTypeInfo payTypeInfo : mPayTypeInfoList) {
            if (payTypeInfo.isCheckedLocal) {
                BasePayView basePayView = getBasePayView(payTypeInfo.type);
                payViewList.add(basePayView);
            }
        }
        return payViewList;
    }
    
    /**
     * 设置支付方式显示(筛选出某一组合并支付的支付方式)
     * @param payCombineType
     */
    public List<BasePayView> getBasePayViewList(String payCombineType) {
        List<BasePayView> basePayViewList = new ArrayList<BasePayView>();
        for (PayInfo.PayTypeInfo payTypeInfo : mPayTypeInfoList) {
            // Entries with a null or empty payCombineType never match, even when the argument
            // itself is empty.
            if(!TextUtils.isEmpty(payTypeInfo.payCombineType) && payTypeInfo.payCombineType.equals(payCombineType)) {
                BasePayView basePayView = getBasePayView(payTypeInfo.type);
                basePayViewList.add(basePayView);
            }
        }
        return basePayViewList;
    }
    
    /**
     * 判断list中是否包含这个type
     */
    public boolean containsType(int type) {
        return getPayTypeInfoByType(type) != null;
    }
    
    /**
     * 判断list中是否包含这个chekced的type
     */
    public boolean containsCheckedType(int type) {
        PayInfo.PayTypeInfo payTypeInfo = getPayTypeInfoByType(type);
        return payTypeInfo != null && payTypeInfo.isCheckedLocal == true;
    }
    
    public PayInfo.PayTypeInfo getPayTypeInfoByType(int type) {
        for (PayInfo.PayTypeInfo payTypeInfo : mPayTypeInfoList) {
            if (payTypeInfo.type == type) {
                return payTypeInfo;
            }
        }
        return null;
    }
    
   
    /**
     * 设置支付方式金额
     * @param payPrice
     */
    private void setPayTypeInfoListPrice(String payPrice) {
       for (PayInfo.PayTypeInfo effectiveInfo : mPayTypeInfoList) {
           effectiveInfo.priceLocal = payPrice;
       }
    }
    
    //计算各个支付类型的支付金额  
    public void calculatePrice() {
        // Every output is reset first, so types unused in this pass show "0". The early returns
        // below leave remainPayPrice at "0".
        setPayTypeInfoListPrice ("0" );
        String orderPriceStr = BusinessUtils.formatDouble2String(orderPrice);
        
        usedCouponPrice = "0";
        usedBlancePrice ="0";
        remainPayPrice = "0";
        
        // Type 10's amount is read from the "pay_amount" parameter of its view, so that view must
        // be registered. Type 4 must be an AccountBalancePayTypeInfo for the casts below.
        PayInfo.PayTypeInfo couponTypeInfo = getPayTypeInfoByType(10);
        PayInfo.PayTypeInfo accBalanceTypeInfo = getPayTypeInfoByType(4);
        
      //优惠券被选中，并且优惠券金额大于订单全部金额； 使用优惠券值等于订单总价。剩余支付金额=0； 
        if (couponTypeInfo != null && couponTypeInfo.isCheckedLocal == true ) {
            String coupontAmount = getBasePayView(couponTypeInfo.type).assemblePayParam().get("pay_amount");
            // A coupon covering the whole order is capped at the order price and the method
            // returns. For an order of 100 and a coupon of 120, the coupon uses 100, the balance
            // stays "0" even if checked, and nothing remains.
            if(BusinessUtils.parseDouble(coupontAmount) >= this.orderPrice) {
                usedCouponPrice = orderPriceStr;
                couponTypeInfo.priceLocal = usedCouponPrice;
                return;
              //优惠券被选中，并且优惠券金额不足以支付全部订单：使用优惠券值等于小于订单总价。 
            }else {
                usedCouponPrice = coupontAmount;
                couponTypeInfo.priceLocal = usedCouponPrice;
           }
        }
       
        //余额支付被选中，并且余额支付金额大于订单全部金额。订单总价=使用余额支付金额，剩余支付金额=0； 
        if(accBalanceTypeInfo!=null && accBalanceTypeInfo.isCheckedLocal ==true) {
            double balance = ((PayInfo.AccountBalancePayTypeInfo)accBalanceTypeInfo).balance;
            //账户余额大于订单价格
            if(balance >= this.orderPrice) {
               usedBlancePrice = orderPriceStr;
               accBalanceTypeInfo.priceLocal = usedBlancePrice;
               //账户余额小于订单价格
            }else {
              //计算余额支付金额，剩余支付金额 = orderPriceStr -优惠券-余额
                usedBlancePrice = BusinessUtils.formatDouble2String(balance);
                accBalanceTypeInfo.priceLocal = usedBlancePrice;
            }
        }
        
        //当优惠券、余额支付同时被选中时，重新分配优惠券与余额的使用金额
        if(couponTypeInfo!=null && couponTypeInfo.isCheckedLocal == true 
                && accBalanceTypeInfo!=null && accBalanceTypeInfo.isCheckedLocal == true)
        {   
            String coupontAmount = getBasePayView(couponTypeInfo.type).assemblePayParam().get("pay_amount");
            double doubleCouponAmount =BusinessUtils.parseDouble(coupontAmount);
            
            String accBalanceAmount = BusinessUtils.formatDouble2String(((PayInfo.AccountBalancePayTypeInfo)accBalanceTypeInfo).balance);
            
            //优惠券+余额支付金额 不小于订单价格
            if(CalculateUtils.add(accBalanceAmount, coupontAmount).doubleValue() >= this.orderPrice) {
               usedCouponPrice = coupontAmount;
               usedBlancePrice = CalculateUtils.subtract(orderPriceStr, coupontAmount).toString();
               couponTypeInfo.priceLocal = usedCouponPrice;
               accBalanceTypeInfo.priceLocal =usedBlancePrice ;
               return;
            }
            //优惠券+余额支付金额 小于订单价格
            else {
                usedCouponPrice = coupontAmount;
                usedBlancePrice = accBalanceAmount;
                couponTypeInfo.priceLocal = usedCouponPrice;
                accBalanceTypeInfo.priceLocal =usedBlancePrice ;
            }  
        } 
        
        String chargePreferncePrice = CalculateUtils.add(usedCouponPrice, usedBlancePrice).toString();
        BigDecimal bigDecimal = new BigDecimal(chargePreferncePrice);
        
        // Whatever coupon and balance do not cover remains; with neither checked this equals the
        // whole order price.
        remainPayPrice = CalculateUtils.subtract(orderPriceStr, chargePreferncePrice).toString();        
    }
    
    /**
     * 复制所有支付方式的选择状态
     */
    public void cloneCheckStatus(CombinePayManager source) {
        // Does nothing when either list is empty or source is null.
        if(QArrays.isEmpty(this.mPayTypeInfoList) || source == null || QArrays.isEmpty(source.mPayTypeInfoList)) return;
        for (PayInfo.PayTypeInfo payTypeInfo : this.mPayTypeInfoList) {
            BasePayView view = getBasePayView(payTypeInfo.type);
            // Each view first takes this list's own state and then, if source has the same type,
            // the source's state. Types missing from source keep their own state, and only the
            // views change, not the entries' isCheckedLocal.
            view.setChecked(payTypeInfo.isCheckedLocal);
            for (PayInfo.PayTypeInfo tempTypeInfo : source.mPayTypeInfoList) {
                if (payTypeInfo.type == tempTypeInfo.type) {
                    view = getBasePayView(payTypeInfo.type);
                    view.setChecked(tempTypeInfo.isCheckedLocal);
                    break;
                }
            }
        }
    }

    /**
     * @return 帐户余额 + 优惠券 大于 0 且小于 订单价格，并且类型1、类型3的支付方式都没选中
     */
    public boolean isCanNotPay() {
        // Uses the amounts left by the last calculatePrice. Coupon 30 plus balance 50 on an order
        // of 100 gives 80, covering part but not all, so with types 1 and 3 both unchecked the
        // result is true.
        String userMoneyDoubleStr = usedBlancePrice;
        String couponMoneyDoubleStr = usedCouponPrice;

        double userMoneyDouble = CalculateUtils.add(userMoneyDoubleStr, couponMoneyDoubleStr).doubleValue();
        // 帐户余额 + 优惠券 大于 0 并且小于订单价格，并且没有选中其他可补足差额的支付方式
        return (userMoneyDouble > 0d) && (userMoneyDouble < orderPrice) &&
                !containsCheckedType(1) && !containsCheckedType(3);
    }
}
