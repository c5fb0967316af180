/*
 * Card-binding response. It carries the order number on success, a message, and a flag, true by
 * default, saying whether an order should be submitted after binding.
 */
package com.vallalia.model.response.pay;

import com.vallalia.model.response.BaseResult;

public class BindCardResult extends BaseResult {
    private static final long serialVersionUID = 1L;
    public static final String TAG = "BindCardResult";

    public BindCardData data;

    public static class BindCardData implements BaseData {
        private static final long serialVersionUID = 1L;

        public String successOrderNo;
        public String successMsg;

        // 绑卡成功后是否需要提交订单，默认为true
        public boolean isNeedOrderLink = true;
    }

}
