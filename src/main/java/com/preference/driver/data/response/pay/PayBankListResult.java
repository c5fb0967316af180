/*
 * Response for a bank list whose payload is nested one level, so callers read the plain list of
 * strings at data.data rather than at data.
 */
package com.preference.driver.data.response.pay;

import com.preference.driver.data.response.BaseResult;

import java.util.ArrayList;

public class PayBankListResult extends BaseResult {
    private static final long serialVersionUID = 1L;

    public PayBankListData data;

    public static class PayBankListData {
        public ArrayList<String> data;
    }
}
