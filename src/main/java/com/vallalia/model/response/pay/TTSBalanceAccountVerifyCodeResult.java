/*
 * Response to a verification code request, with a status code and a message in data.
 */
package com.vallalia.model.response.pay;

import com.vallalia.model.response.BaseResult;

public class TTSBalanceAccountVerifyCodeResult extends BaseResult {

    /** serialVersionUID */
    private static final long serialVersionUID = 1L;

    public TTSBalanceAccountVerifyCodeData data;

    public static class TTSBalanceAccountVerifyCodeData implements BaseData {

        /** serialVersionUID */
        private static final long serialVersionUID = 1L;
        public int status;

        public String statusmsg;

        /**
         * Status starts at -1, and that value remains when the JSON has no status field.
         */
        public TTSBalanceAccountVerifyCodeData() {
            status = -1;
        }
    }
}
