/*
 * Recharge-status result whose data carries an amount, a boolean flag and a status message,
 * defaulting to 0, false and empty so reads before filling give neutral values.
 */
package com.vallalia.model.response.pay;

import com.vallalia.model.response.BaseResult;

public class TTSBalanceRechargeStatusResult extends BaseResult {

    private static final long serialVersionUID = 1L;

    public static final String TAG = "TTSBalanceRechargeStatusResult";

    public TTSBalanceRechargeStatusData data;

    public static class TTSBalanceRechargeStatusData implements BaseResult.BaseData {

        private static final long serialVersionUID = 1L;

        /**
         * 金额
         */
        public double price = 0;

        public boolean flag = false;

        /**
         * 状态描述
         */
        public String statusmsg = "";
    }
}
