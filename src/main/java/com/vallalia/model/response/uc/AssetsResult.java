/*
 * Response wrapper whose data carries the account balance as text plus integer counts of bank
 * cards, coupons and red packets.
 */
package com.vallalia.model.response.uc;

import com.vallalia.model.response.BaseResult;

public class AssetsResult extends BaseResult {
    public static final String TAG = "AssetsResult";

    private static final long serialVersionUID = 1L;

    public AssetsData data;

    public static class AssetsData implements BaseData {

        private static final long serialVersionUID = 1L;

        /**
         * Held as a String, so no numeric parsing or rounding happens in this class.
         */
        public String balance; // 余额
        public String balanceCorner;
        public int balanceState;

        public int bankCardAmount; // 银行卡数量
        public int couponAmount; // 优惠券数量
        public int redPacketAmount; // 红包数量

    }
}
