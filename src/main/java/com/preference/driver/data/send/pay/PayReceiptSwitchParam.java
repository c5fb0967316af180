/*
 * Carries one flag that turns online payment collection on (1) or off (0).
 */
package com.preference.driver.data.send.pay;

import com.preference.driver.data.send.BaseVerifyParam;

public class PayReceiptSwitchParam extends BaseVerifyParam
{
    private static final long serialVersionUID = 1L;

    /** 是否开通收款 ，1=开通，0=关闭*/
    public int payOnline;

}
