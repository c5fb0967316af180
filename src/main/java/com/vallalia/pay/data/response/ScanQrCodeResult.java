/*
 * Result of submitting scanned content: status strings plus data giving a schemeUrl and a jumpType
 * for the next page. It has no flag field.
 */
package com.vallalia.pay.data.response;

import com.vallalia.model.response.BaseResult;

public class ScanQrCodeResult extends BaseResult{
    public static final String TAG = "ScanQrCodeResult";
    private static final long serialVersionUID = 1L;

    // 返回错误码
    public String status = "";
    // 返回错误信息
    public String statusmsg = "";

    public ScanData data;

    public static class ScanData implements BaseData{

        private static final long serialVersionUID = 1L;
        public String schemeUrl;    //一级页H5页或者schema
        public String jumpType; //跳转类型

    }
}
