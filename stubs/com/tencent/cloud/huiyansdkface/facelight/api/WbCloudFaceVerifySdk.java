// Stand-in for the Tencent Cloud face verification SDK. No camera or server here: login checks the
// input data, and a verification answers the result set with setVerifyResult (stand-in input,
// default: not verified).
package com.tencent.cloud.huiyansdkface.facelight.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyLoginListener;
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyResultListener;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceError;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceVerifyResult;
import com.tencent.cloud.huiyansdkface.facelight.process.FaceVerifyStatus;
import java.io.Serializable;

public class WbCloudFaceVerifySdk {
    private static final WbCloudFaceVerifySdk INSTANCE = new WbCloudFaceVerifySdk();
    private static volatile boolean verified;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private InputData loggedIn;

    public static WbCloudFaceVerifySdk getInstance() { return INSTANCE; }

    /** Stand-in input: whether the next verifications find the face matching. */
    public static void setVerifyResult(boolean matches) { verified = matches; }

    public void initSdk(Context c, Bundle extras, WbCloudFaceVerifyLoginListener l) {
        Serializable s = extras == null ? null : extras.getSerializable("inputData");
        InputData in = s instanceof InputData ? (InputData) s : null;
        handler.post(() -> {
            // This only tests that sign, nonce and orderNo are non-empty, so any non-empty sign
            // logs in, whereas the SDK has its server check the signature.
            if (in == null || TextUtils.isEmpty(in.sign) || TextUtils.isEmpty(in.nonce) || TextUtils.isEmpty(in.orderNo)) {
                l.onLoginFailed(new WbFaceError(WbFaceError.WBFaceErrorDomainParams, "11000", "传入参数有误", "inputData incomplete"));
            } else {
                loggedIn = in;
                l.onLoginSuccess();
            }
        });
    }

    /**
     * No capture screen opens, unlike the SDK, which shows its own face capture activity before
     * answering. The result is posted with no user step, and release() after this call does not
     * change the login captured just above.
     */
    public void startWbFaceVerifySdk(Context c, WbCloudFaceVerifyResultListener l) {
        final InputData in = loggedIn;
        handler.post(() -> {
            if (in == null) {
                l.onFinish(new WbFaceVerifyResult(false, in, new WbFaceError(WbFaceError.WBFaceErrorDomainParams, "11000", "未登录", "startWbFaceVerifySdk before login")));
            } else if (verified) {
                l.onFinish(new WbFaceVerifyResult(true, in, null));
            } else {
                l.onFinish(new WbFaceVerifyResult(false, in, new WbFaceError(WbFaceError.WBFaceErrorDomainCompareServer, "66660004", "比对失败", "face does not match")));
            }
        });
    }

    public void release() { loggedIn = null; }

    public static class InputData implements Serializable {
        public final String idNo, orderNo, userName, version, token, nonce, sign, faceMode;
        public final FaceVerifyStatus.Mode mode;

        public InputData(String idNo, String orderNo, String userName, String version, String token, String nonce,
                String sign, FaceVerifyStatus.Mode mode, String faceMode) {
            this.idNo = idNo;
            this.orderNo = orderNo;
            this.userName = userName;
            this.version = version;
            this.token = token;
            this.nonce = nonce;
            this.sign = sign;
            this.mode = mode;
            this.faceMode = faceMode;
        }

        @Override
        public String toString() { return "InputData{orderNo=" + orderNo + ", version=" + version + ", mode=" + mode + ", faceMode=" + faceMode + "}"; }
    }
}
