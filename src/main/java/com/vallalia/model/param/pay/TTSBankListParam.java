/*
 * Bank list query fields plus a TAG constant. insurance is a boolean that is sent as false when
 * unset, and TAG, being static, is never serialized.
 */
package com.vallalia.model.param.pay;

import com.vallalia.model.param.BaseCommonParam;

/**
 * 获得银行列表
 */
public class TTSBankListParam extends BaseCommonParam {
    private static final long serialVersionUID = 3865265495438859324L;
    public static final String TAG = "TTSBankListParam";
    public String venderId;
    public String amount;
    public String domain; // 品类，注意与payInfo区分
    public String imgSize;
    public boolean insurance;

    public String payInfoExtra; // 支付信息参数，主要为此结构提供
}
