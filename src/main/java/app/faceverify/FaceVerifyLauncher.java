/*
 * Runs a face verification through the SDK's login-then-verify flow and reports the outcome to a
 * caller-supplied callback. startFaceVerify shows a blocking spinner, packs FaceVerifyParams into
 * the SDK's input bundle and starts login. A successful login dismisses the spinner and launches
 * verification, whose result is mapped to a code and message. Each failure path releases the SDK
 * and ends in onError or onResult. The progressDialog field is the only mutable state, shared by
 * the show and dismiss helpers.
 */
package app.faceverify;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.cloud.huiyansdkface.facelight.api.WbCloudFaceVerifySdk;
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyLoginListener;
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyResultListener;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceError;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceVerifyResult;
import com.tencent.cloud.huiyansdkface.facelight.process.FaceVerifyStatus;

public final class FaceVerifyLauncher {
    private final Activity activity;
    private final FaceVerifyParams config;
    private final FaceVerifyCallback callback;
    private ProgressDialog progressDialog;

    public FaceVerifyLauncher(Activity activity, FaceVerifyParams config, FaceVerifyCallback callback) {
        this.activity = activity;
        this.config = config;
        this.callback = callback;
    }

    public void startFaceVerify() {
        showProgress();
        // Skips showing on a finishing activity, where adding a dialog window can fail; the dialog
        // object still exists, so the later dismiss calls stay harmless because they check
        // isShowing.
        if (!this.activity.isFinishing()) {
            this.progressDialog.show();
        }

        Bundle extras = new Bundle();

        // These are positional strings, and FaceVerifyParams takes them in a different order than
        // this constructor, so a swap here compiles but sends the wrong values; the version
        // literal and mode are fixed for every call.
        WbCloudFaceVerifySdk.InputData inputData = new WbCloudFaceVerifySdk.InputData(
                config.getIdNo(),
                config.getOrderNo(),
                config.getUserName(),
                "1.0.0",
                config.getToken(),
                config.getNonce(),
                config.getSign(),
                FaceVerifyStatus.Mode.GRADE,
                config.getFaceMode()
        );
        extras.putSerializable("inputData", inputData);
        extras.putString("colorMode", "black");
        extras.putBoolean("videoUpload", false);
        extras.putBoolean("videoCheck", false);
        extras.putString("compareType", "idCard");
        extras.putBoolean("isEnableLog", config.isEnableLog());

        callback.onLog(inputData.toString());

        try {
            // The listener fires later, and until then the spinner stays up; if initSdk throws
            // synchronously, the catch below clears the spinner and releases the SDK before
            // reporting.
            WbCloudFaceVerifySdk.getInstance().initSdk(this.activity, extras, new WbCloudFaceVerifyLoginListener() {
                @Override
                public void onLoginSuccess() {
                    // Nothing else dismisses the spinner on this path, so it must go before
                    // verification starts.
                    dismissProgress();
                    launchSdk();
                }

                @Override
                public void onLoginFailed(WbFaceError error) {
                    dismissProgress();
                    releaseSdk();
                    callback.onError(buildErrorMessage(error));
                }
            });
        } catch (Throwable throwable) {
            dismissProgress();
            releaseSdk();
            callback.onError(getThrowableMessage(throwable));
        }
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Called only from onLoginSuccess after the spinner is gone, so its catch releases and reports
     * without touching the dialog.
     */
    private void launchSdk() {
        try {
            WbCloudFaceVerifySdk.getInstance().startWbFaceVerifySdk(this.activity, new WbCloudFaceVerifyResultListener() {
                @Override
                public void onFinish(WbFaceVerifyResult wbFaceVerifyResult) {
                    try {
                        handleVerifyResult(wbFaceVerifyResult);
                    } finally {
                        // The finally keeps the release even when handleVerifyResult or the
                        // caller's onResult throws.
                        releaseSdk();
                    }
                }
            });
        } catch (Throwable throwable) {
            releaseSdk();
            callback.onError(getThrowableMessage(throwable));
        }
    }

    /**
     * Success maps to code "0" with a null description; anything else, including a null result,
     * gets the SDK error code, or "-1" when that code is missing or empty. Example: an error with
     * an empty code and a set desc yields ("-1", orderNo, desc).
     */
    private void handleVerifyResult(WbFaceVerifyResult wbFaceVerifyResult) {
        if (wbFaceVerifyResult != null && wbFaceVerifyResult.isSuccess()) {
            callback.onResult("0", config.getOrderNo(), null);
            return;
        }
        WbFaceError error = wbFaceVerifyResult != null ? wbFaceVerifyResult.getError() : null;
        String code = (error != null && !TextUtils.isEmpty(error.getCode())) ? error.getCode() : "-1";
        callback.onResult(code, config.getOrderNo(), buildErrorMessage(error));
    }

    private void showProgress() {
        // Drops any dialog still showing from an earlier call before the field is replaced, so it
        // is not left on screen with no reference to dismiss it.
        dismissProgress();
        this.progressDialog = new ProgressDialog(this.activity);
        this.progressDialog.setMessage("加载中，请稍候...");
        this.progressDialog.setIndeterminate(true);
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.progressDialog.setCancelable(false);
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    }

    /**
     * Swallows any Throwable so cleanup inside catch and finally blocks never replaces the error
     * or result being reported.
     */
    private void releaseSdk() {
        try {
            WbCloudFaceVerifySdk.getInstance().release();
        } catch (Throwable ignored) {
        }
    }

    /**
     * Returns the first non-empty of desc, reason and code, falling back to "unknown"; an error
     * with an empty desc but a set reason returns the reason.
     */
    private static String buildErrorMessage(WbFaceError error) {
        if (error == null) return "unknown";
        if (!TextUtils.isEmpty(error.getDesc())) return error.getDesc();
        if (!TextUtils.isEmpty(error.getReason())) return error.getReason();
        if (!TextUtils.isEmpty(error.getCode())) return error.getCode();
        return "unknown";
    }

    private static String getThrowableMessage(Throwable t) {
        if (t == null) return "unknown";
        return !TextUtils.isEmpty(t.getMessage()) ? t.getMessage() : "unknown";
    }

    /**
     * onError reports failures before any verification result exists (login failure or a thrown
     * exception); onResult reports a finished verification, with error "0" and a null desc on
     * success.
     */
    public interface FaceVerifyCallback {
        void onLog(String msg);

        void onError(String desc);

        void onResult(String error, String orderNo, String desc);
    }

    /**
     * Immutable holder whose getters are package-private, so only code in this package can read
     * the values back.
     */
    public static final class FaceVerifyParams {
        private final String userName;
        private final String sign;
        private final String token;
        private final String orderNo;
        private final String idNo;
        private final String nonce;
        private final String faceMode;
        private final boolean enableLog;

        public FaceVerifyParams(final String userName,
                                final String sign,
                                final String token,
                                final String orderNo,
                                final String idNo,
                                final String nonce,
                                final String faceMode,
                                final boolean enableLog) {
            this.userName = userName;
            this.sign = sign;
            this.token = token;
            this.orderNo = orderNo;
            this.idNo = idNo;
            this.nonce = nonce;
            this.faceMode = faceMode;
            this.enableLog = enableLog;
        }

        String getUserName() {
            return userName;
        }

        boolean isEnableLog() {
            return enableLog;
        }

        String getIdNo() {
            return idNo;
        }

        String getFaceMode() {
            return faceMode;
        }

        String getToken() {
            return token;
        }

        String getOrderNo() {
            return orderNo;
        }

        String getSign() {
            return sign;
        }

        String getNonce() {
            return nonce;
        }
    }
}
