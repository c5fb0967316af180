/*
 * Payment-info response whose data class adds no fields, so all its content is BasePayData's
 * PayInfo and extra value.
 */
package com.vallalia.pay.data.response;

import com.vallalia.model.response.BaseResult;
import com.vallalia.pay.data.BasePayData;

public class GetPayInfoResult extends BaseResult {

    public static final String TAG = "GetPayInfoResult";
    private static final long serialVersionUID = 1L;

    // 有效的data
    public GetPayInfoData data;

    public static class GetPayInfoData extends BasePayData implements BaseData {

        private static final long serialVersionUID = 1L;

    }

}
