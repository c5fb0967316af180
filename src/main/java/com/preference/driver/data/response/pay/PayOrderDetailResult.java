/*
 * Response for one order's payment details. It reuses PayLogListResult's record entry type, so
 * these entries have the same shape as items in the record list.
 */
package com.preference.driver.data.response.pay;

import com.preference.driver.data.response.BaseResult;

import java.util.ArrayList;

public class PayOrderDetailResult extends BaseResult {
    private static final long serialVersionUID = 1L;

    public ArrayList<PayLogListResult.ReceiptLogListData> data;
}
