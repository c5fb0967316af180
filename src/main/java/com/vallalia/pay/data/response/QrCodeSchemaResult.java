/*
 * Response to a QR-code scheme request: flag and status strings, plus data with the scheme,
 * mobile, order number and a check-page switch.
 */
package com.vallalia.pay.data.response;

import com.vallalia.model.response.BaseResult;

public class QrCodeSchemaResult extends BaseResult {

    public static final String TAG = "ScanUrlResult";
    private static final long serialVersionUID = 1L;

    // 返回flag
    public boolean flag = false;

    // 返回错误码
    public String status = "";
    // 返回错误信息
    public String statusmsg = "";

    public SchemaData data;

    public static class SchemaData implements BaseData {

        private static final long serialVersionUID = 1L;

        public String scheme;

        public String mobile;

        public String orderNo;

        /**
         * Primitive boolean, so it reads false when the key is absent.
         */
        public boolean isShowChkPage;

    }

}
