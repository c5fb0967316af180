/*
 * Carries the id of the bank card to release, on top of the inherited verification parameters.
 */
package com.preference.driver.data.send.pay;

import com.preference.driver.data.send.BaseVerifyParam;

public class PayReleaseCardParam extends BaseVerifyParam
{
    private static final long serialVersionUID = 1L;

    /** 银行卡Id */
    public String bankId;
}
