/*
 * Tracks the available pay types, the view bound to each one, and how a total amount is split
 * among them. Views are registered with bindPayView. Every lookup walks payTypeList in order and
 * resolves the view through payViewMap. recalculateAmounts divides totalAmount between type 10 and
 * type 4. Type 10's amount is read from its view's "pay_amount" parameter and type 4's from its
 * balance. The result is written both to the public amount fields and to each info's priceLocal.
 * Before recalculating, set totalAmount and bind views for the checked types; isPartialPayNeeded
 * reads the amounts from the last recalculation.
 */
package com.vallalia.pay.controller;

import android.text.TextUtils;

import com.vallalia.model.response.pay.PayInfo;
import com.vallalia.pay.utils.AmountFormatter;
import com.vallalia.pay.view.BasePayView;
import com.vallalia.pay.view.PayExpandableView;
import com.vallalia.utils.FormatUtils;
import com.vallalia.utils.QArrays;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class PayTypeManager {
    /**
     * The order of this list sets the order of the returned views and decides which entry a lookup
     * finds first.
     */
    private List<PayInfo.PayTypeInfo> payTypeList;
    /**
     * Keyed by the int given to bindPayView, but every lookup passes PayTypeInfo.type, so views
     * must be bound under their type value.
     */
    private Map<Integer, PayTypeViewBinding> payViewMap;
    public double totalAmount = 0;
    public String firstPayAmount = "0";
    public String secondPayAmount = "0";
    public String remainAmount = "0";

    public PayTypeManager(List<PayInfo.PayTypeInfo> payTypeList) {
        this.payTypeList = payTypeList;
        this.payViewMap = new HashMap<>();
    }

    /**
     * Binding an existing key again replaces the earlier binding.
     */
    public final void bindPayView(int key, PayInfo.PayTypeInfo payTypeInfo, BasePayView payView) {
        PayTypeViewBinding binding = new PayTypeViewBinding();
        binding.payTypeInfo = payTypeInfo;
        binding.payView = payView;
        this.payViewMap.put(key, binding);
    }

    /**
     * Returns null when no view is bound for that type.
     */
    public final BasePayView getPayView(int payType) {
        PayTypeViewBinding binding = this.payViewMap.get(payType);
        return binding != null ? binding.payView : null;
    }

    /**
     * Returns the first checked entry in list order whose view is a PayExpandableView, or null if
     * there is none.
     */
    public final PayInfo.PayTypeInfo findCheckedExpandType() {
        PayInfo.PayTypeInfo result = null;
        for (PayInfo.PayTypeInfo payTypeInfo : this.payTypeList) {
            if (payTypeInfo.isCheckedLocal && (this.getPayView(payTypeInfo.type) instanceof PayExpandableView)) {
                result = payTypeInfo;
                break;
            }
        }
        return result;
    }

    /**
     * Holds one element per pay type, with null for any type that has no bound view.
     */
    public final List<BasePayView> getAllViews() {
        List<BasePayView> result = new ArrayList<>();
        for (PayInfo.PayTypeInfo payTypeInfo : this.payTypeList) {
            result.add(this.getPayView(payTypeInfo.type));
        }
        return result;
    }

    public final List<BasePayView> getCheckedViews() {
        List<BasePayView> result = new ArrayList<>();
        for (PayInfo.PayTypeInfo payTypeInfo : payTypeList) {
            if (payTypeInfo.isCheckedLocal) {
                result.add(this.getPayView(payTypeInfo.type));
            }
        }
        return result;
    }

    /**
     * Entries with an empty payCombineType never match, so an empty combineType gives an empty
     * list.
     */
    public final List<BasePayView> getViewsByCombineType(String combineType) {
        List<BasePayView> result = new ArrayList<>();
        for (PayInfo.PayTypeInfo payTypeInfo : this.payTypeList) {
            if (!TextUtils.isEmpty(payTypeInfo.payCombineType) && payTypeInfo.payCombineType.equals(combineType)) {
                result.add(this.getPayView(payTypeInfo.type));
            }
        }
        return result;
    }

    public final boolean hasPayType(int payType) {
        return findPayTypeInfo(payType) != null;
    }

    public final boolean isPayTypeChecked(int payType) {
        PayInfo.PayTypeInfo info = findPayTypeInfo(payType);
        return info != null && info.isCheckedLocal;
    }

    /**
     * When several entries share a type, the earliest one in the list is returned.
     */
    public final PayInfo.PayTypeInfo findPayTypeInfo(int payType) {
        PayInfo.PayTypeInfo result = null;
        for (PayInfo.PayTypeInfo info : this.payTypeList) {
            if (info.type == payType) {
                result = info;
                break;
            }
        }
        return result;
    }

    /**
     * Example with total 100 and type 10 entering "30": a balance of 50 gives 30, 50 and remainder
     * 20, while a balance of 80 gives 30 and 70 and returns with remainAmount "0".
     */
    public final void recalculateAmounts() {
        // Every priceLocal is reset first, so types that stay unchecked show zero.
        for (PayInfo.PayTypeInfo info : this.payTypeList) {
            info.priceLocal = "0";
        }

        String totalAmountStr = FormatUtils.formatDouble(this.totalAmount);
        String firstPayStr = "0";
        String secondPayStr = "0";
        this.firstPayAmount = firstPayStr;
        this.secondPayAmount = secondPayStr;
        this.remainAmount = "0";
        PayInfo.PayTypeInfo first = this.findPayTypeInfo(10);
        // type 4 is the account balance pay type
        PayInfo.PayTypeInfo second = this.findPayTypeInfo(4);
        BasePayView view;
        String amountText;
        double balance;
        // A checked type 10 needs a bound view that has a "pay_amount" parameter.
        if (first != null && first.isCheckedLocal) {
            view = this.getPayView(first.type);
            amountText = (String) view.getParams().get("pay_amount");
            // If the entered amount covers the total, type 10 takes the whole total and the method
            // returns early, leaving remainAmount at "0".
            if (FormatUtils.parseDouble(amountText) >= this.totalAmount) {
                this.firstPayAmount = totalAmountStr;
                first.priceLocal = this.firstPayAmount;
                return;
            }

            this.firstPayAmount = amountText;
            first.priceLocal = this.firstPayAmount;
        }

        if (second != null && second.isCheckedLocal) {
            // Assumes the type-4 entry is an AccountBalancePayTypeInfo.
            balance = ((PayInfo.AccountBalancePayTypeInfo) second).balance;
            if (balance >= this.totalAmount) {
                this.secondPayAmount = totalAmountStr;
                second.priceLocal = this.secondPayAmount;
            } else {
                this.secondPayAmount = FormatUtils.formatDouble(balance);
                second.priceLocal = this.secondPayAmount;
            }
        }

        // With both types checked, type 10 keeps its entered amount and the balance covers only
        // what is left. This overrides the balance-only result computed above.
        if (first != null && first.isCheckedLocal && second != null && second.isCheckedLocal) {
            view = this.getPayView(first.type);
            amountText = (String) view.getParams().get("pay_amount");
            FormatUtils.parseDouble(amountText);
            String balanceAmount = FormatUtils.formatDouble(((PayInfo.AccountBalancePayTypeInfo) second).balance);
            if (AmountFormatter.add2(balanceAmount, amountText).doubleValue() >= this.totalAmount) {
                this.firstPayAmount = amountText;
                this.secondPayAmount = AmountFormatter.subtract2(totalAmountStr, amountText).toString();
                first.priceLocal = this.firstPayAmount;
                second.priceLocal = this.secondPayAmount;
                return;
            } else {
                this.firstPayAmount = amountText;
                this.secondPayAmount = balanceAmount;
                first.priceLocal = this.firstPayAmount;
                second.priceLocal = this.secondPayAmount;
            }
        }
        // The remainder is the total minus what both pay types cover, using the strings set above.
        amountText = AmountFormatter.add2(this.firstPayAmount, this.secondPayAmount).toString();
        new BigDecimal(amountText).doubleValue();
        this.remainAmount = AmountFormatter.subtract2(totalAmountStr, amountText).toString();

    }

    /**
     * For each type in this manager, its view first takes this manager's checked flag. It is then
     * overridden by the flag of the matching type in newPayManager, if one exists. Nothing happens
     * if either list is empty or the argument is null.
     */
    public final void copyCheckedState(PayTypeManager newPayManager) {
        if (!QArrays.isEmpty(this.payTypeList) && newPayManager != null && !QArrays.isEmpty(newPayManager.payTypeList)) {
            for (PayInfo.PayTypeInfo viewInfo : this.payTypeList) {
                this.getPayView(viewInfo.type).setChecked(viewInfo.isCheckedLocal);
                Iterator payTypeInfoIterator = newPayManager.payTypeList.iterator();

                while (payTypeInfoIterator.hasNext()) {
                    PayInfo.PayTypeInfo newPayInfo = (PayInfo.PayTypeInfo) payTypeInfoIterator.next();
                    if (viewInfo.type == newPayInfo.type) {
                        this.getPayView(viewInfo.type).setChecked(newPayInfo.isCheckedLocal);
                        break;
                    }
                }
            }
        }

    }

    /**
     * True when the two pay types cover part but not all of the total and neither type 1 nor type
     * 3 is checked. For example, 80 covered out of 100 gives true.
     */
    public final boolean isPartialPayNeeded() {
        double bankAmount = AmountFormatter.add2(this.secondPayAmount, this.firstPayAmount).doubleValue();
        return bankAmount > 0 && bankAmount < this.totalAmount && !this.isPayTypeChecked(1) && !this.isPayTypeChecked(3);
    }
}
