/*
 * Abstract activity base holding shared constants and state for payment screens. It defines
 * integer action codes 1 to 9 for payment outcomes and navigation, and the key name "action". It
 * sets type codes for card payment (1) and card recharge (2), and keeps two public bank-list
 * results per instance, one for payment and one for recharge.
 */
package com.vallalia.pay;

import com.vallalia.model.response.pay.TTSBankListResult;
import com.vallalia.utils.BaseFlipActivity;

public abstract class BaseTTSActivity extends BaseFlipActivity {

	// Intent ACTION值

	/** 支付成功 */
	public static final int ACTION_PAY_SUCCESS = 1;

	/** 支付延时 */
	public static final int ACTION_PAY_DELAY = 2;

	/** 跳转到订单列表 */
	public static final int ACTION_ORDER_LIST = 3;

	/** 退出支付界面 */
	public static final int ACTION_EXIT_PAY = 4;

	/** 钱款支付处理中 */
	public static final int ACTION_PAYMENT_PROCESSING = 5;

    /** 重新选择航班 */
    public static final int ACTION_RESELECT_FLIGHT = 6;
    
    /** 担保成功 */
    public static final int ACTION_GUARANTEE_SUCCESS = 7;
    /** 担保处理中 */
    public static final int ACTION_GUARANTEE_PROCESSING = 8;
    
    public static final int ACTION_DETAIL_REFRESH = 9;

    public TTSBankListResult bankListResult; // 记录银行列表
	public TTSBankListResult rechargeBankListResult;

	public static final int TYPE_FOR_BANK_PAY = 1;// 银行卡支付
	public static final int TYPE_FOR_BANK_RECHARGE = 2;// 银行卡充值

	public static final String ACTION = "action";

}
