/*
 * Pairs a pay type's info with its view; PayTypeManager stores one per bound key.
 */
package com.vallalia.pay.controller;

import com.vallalia.model.response.pay.PayInfo;
import com.vallalia.pay.view.BasePayView;

/**
 * 支付视图和支付类型信息的容器
 */
public final class PayTypeViewBinding {
    public PayInfo.PayTypeInfo payTypeInfo;
    public BasePayView payView;
}
