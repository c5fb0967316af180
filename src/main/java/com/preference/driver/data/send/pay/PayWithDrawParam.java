/*
 * Carries a withdrawal request: the withdrawal password, the bank card id and number, the amount
 * as a double, and a string holding the bank's code and signature.
 */
package com.preference.driver.data.send.pay;

import com.preference.driver.data.send.BaseVerifyParam;

public class PayWithDrawParam extends BaseVerifyParam
{
    private static final long serialVersionUID = 1L;
    
    /** 提现密码 */
    public String password;
    
    /** 银行卡Id*/
    public String bankId;
    
    /** 银行卡号*/
    public String bankCard;
    
    /** 提现金额*/
    public double amount;
    
    /** 对各个银行的联行号和签名串*/
    public String bankCardInfo;
}
