// Stand-in for the WeBank face verification SDK. No camera or server here: login checks the input
// data, and a verification answers the result set with setVerifyResult (stand-in input, default:
// not verified).
package com.webank.facelight.tools;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.listerners.WbCloudFaceVeirfyLoginListner;
import com.webank.facelight.listerners.WbCloudFaceVeirfyResultListener;
import com.webank.facelight.ui.FaceVerifyStatus;
import java.io.Serializable;

public class WbCloudFaceVerifySdk {
    private static final WbCloudFaceVerifySdk INSTANCE = new WbCloudFaceVerifySdk();
    private static volatile boolean verified;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private InputData loggedIn;

    public static WbCloudFaceVerifySdk getInstance() { return INSTANCE; }

    /** Stand-in input: whether the next verifications find the face matching. */
    public static void setVerifyResult(boolean matches) { verified = matches; }

    public void init(Context c, Bundle extras, WbCloudFaceVeirfyLoginListner l) {
        Serializable s = extras == null ? null : extras.getSerializable("inputData");
        InputData in = s instanceof InputData ? (InputData) s : null;
        handler.post(() -> {
            // Login only needs inputData present with non-empty appId, sign and nonce. No other
            // field is checked and nothing reaches a server, so a wrong signature or licence still
            // logs in.
            if (in == null || TextUtils.isEmpty(in.appId) || TextUtils.isEmpty(in.sign) || TextUtils.isEmpty(in.nonce)) {
                l.onLoginFailed(new WbFaceError(WbFaceError.WBFaceErrorDomainParams, "11000", "传入参数有误", "inputData incomplete"));
            } else {
                loggedIn = in;
                l.onLoginSuccess();
            }
        });
    }

    public void startWbFaceVeirifySdk(Context c, WbCloudFaceVeirfyResultListener l) {
        final InputData in = loggedIn;
        handler.post(() -> {
            if (in != null && verified) l.onFinish(new WbFaceVerifyResult(true, null));
            else l.onFinish(new WbFaceVerifyResult(false, in == null
                    ? new WbFaceError(WbFaceError.WBFaceErrorDomainParams, "11000", "未登录", "start before login")
                    : new WbFaceError(WbFaceError.WBFaceErrorDomainCompareServer, "66660004", "比对失败", "face does not match")));
        });
    }

    public static class InputData implements Serializable {
        public final String idName, idType, idNo, orderNo, clientIp, gps, appId, version, nonce, userId, sign, keyLicence;
        public final FaceVerifyStatus.Mode mode;

        public InputData(String idName, String idType, String idNo, String orderNo, String clientIp, String gps,
                String appId, String version, String nonce, String userId, String sign,
                FaceVerifyStatus.Mode mode, String keyLicence) {
            this.idName = idName;
            this.idType = idType;
            this.idNo = idNo;
            this.orderNo = orderNo;
            this.clientIp = clientIp;
            this.gps = gps;
            this.appId = appId;
            this.version = version;
            this.nonce = nonce;
            this.userId = userId;
            this.sign = sign;
            this.mode = mode;
            this.keyLicence = keyLicence;
        }

        @Override
        public String toString() { return "InputData{orderNo=" + orderNo + ", appId=" + appId + ", userId=" + userId + ", mode=" + mode + "}"; }
    }
}
