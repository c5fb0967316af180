// Stand-in for a Tencent face verification result.
package com.tencent.cloud.huiyansdkface.facelight.api.result;

import com.tencent.cloud.huiyansdkface.facelight.api.WbCloudFaceVerifySdk;

public class WbFaceVerifyResult {
    private final boolean success;
    private final String orderNo;
    private final WbFaceError error;

    /**
     * The SDK result also carries the sign, similarity, live rate and user image, none of which
     * this stub keeps.
     */
    public WbFaceVerifyResult(boolean success, WbCloudFaceVerifySdk.InputData in, WbFaceError error) {
        this.success = success;
        this.orderNo = in == null ? null : in.orderNo;
        this.error = error;
    }

    public boolean isSuccess() { return success; }
    public String getOrderNo() { return orderNo; }
    public WbFaceError getError() { return error; }
}
