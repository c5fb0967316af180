/*
 * Outcome of a withdrawal: flag and status strings, plus data extending BasePayData with the
 * withdrawal number, amount and userId. Status fields start empty, but data stays null when the
 * response has no data key.
 */
package com.vallalia.pay.data.response;

import com.vallalia.model.response.BaseResult;
import com.vallalia.pay.data.BasePayData;

public class WithdrawResult extends BaseResult {
	public static final String TAG = "WithdrawResult";
    private static final long serialVersionUID = 1L;

    public boolean flag = false;
    // 返回错误码：0：成功
    public String status = "";
    // 返回错误信息
    public String statusmsg = "";

    public WithdrawData data;

    public static class WithdrawData extends BasePayData implements BaseData {

	    private static final long serialVersionUID = 1L;

	    // 提现单号
	    public String withdrawNo;

	    // 提现金额
	    public String amount;

	    // 用户id
	    public String userId;
    }
}
