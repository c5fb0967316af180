/*
 * Runs a face-verification check against a reference photo and reports the outcome to the
 * JavaScript side as a broadcast carrying a code. startFaceVerify shows a blocking spinner and
 * starts fetchUrlToByte on a new thread. That method downloads picUrl, turns it into a
 * whitespace-free base64 string cached in srcPhotoString, and posts message 1 or 2 to handler.
 * Message 1 leads to openCloudFaceService, which initialises the SDK with that photo and, after
 * login, opens the verification screen; message 2 and each SDK outcome end in onResult. Failed
 * logins and failed verifications clear the cached photo, so the next start downloads it again.
 */
package revision.driver.rnPlugins.processers

import android.app.Activity
import android.app.ProgressDialog
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Base64
import com.facebook.react.bridge.WritableNativeMap
import com.lantalio.react.QReactNative
import com.preference.driver.DriverApplication
import com.preference.driver.data.LogEntity
import com.preference.driver.tools.QLog
import com.preference.driver.tools.AnalyticsUtils
import com.preference.driver.tools.stats.ClickTracker
import com.preference.driver.ui.camera.CameraUtil
import com.webank.facelight.contants.WbFaceError
import com.webank.facelight.contants.WbFaceVerifyResult
import com.webank.facelight.listerners.WbCloudFaceVeirfyLoginListner
import com.webank.facelight.listerners.WbCloudFaceVeirfyResultListener
import com.webank.facelight.tools.WbCloudFaceVerifySdk
import com.webank.facelight.ui.FaceVerifyStatus
import com.webank.normal.thread.ThreadOperate
import com.webank.normal.tools.ImageUtil
import revision.driver.constants.QRNBroadAction

class FaceVerifyProcesser {
    val appId: String
    val sign: String
    val nonce: String
    val picUrl: String

    val activity: Activity
    private var progressDlg: ProgressDialog? = null

    constructor(activity: Activity, appId: String, sign: String, nonce: String, picUrl: String) {
        this.activity = activity
        this.appId = appId
        this.sign = sign
        this.nonce = nonce
        this.picUrl = picUrl
    }

    public fun startFaceVerify() {
        initProgress();
        if (null != progressDlg) {
            progressDlg!!.show()
        }
        // The download runs off the calling thread; its outcome comes back only through handler
        // messages.
        Thread(Runnable { fetchUrlToByte(picUrl) }).start()
    }

    private fun initProgress() {
        // Any previous dialog is dismissed before a new non-cancelable one is created, so a second
        // start does not stack spinners.
        hideLoading()
        progressDlg = ProgressDialog(activity)
        if (null != progressDlg) {
            progressDlg!!.setMessage("加载中，请稍候...")
        }
        if (null != progressDlg) {
            progressDlg!!.setIndeterminate(true)
        }

        if (null != progressDlg) {
            progressDlg!!.setCanceledOnTouchOutside(false)
        }

        if (null != progressDlg) {
            progressDlg!!.setCancelable(false)
        }

        if (null != progressDlg) {
            progressDlg!!.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        }

        if (null != progressDlg) {
            progressDlg!!.setCancelable(false)
        }
    }

    fun hideLoading() {
        if (null != progressDlg) {
            progressDlg!!.dismiss()
        }
    }

    var srcPhotoString: String? = null
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, so
     * that thread (normally the main one) is where the dialog is hidden and the SDK is started.
     */
    val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg?.what == 1) {
                // Queued duplicates of the same message are dropped before acting on this one.
                removeMessages(1);
                hideLoading()
                openCloudFaceService(FaceVerifyStatus.Mode.REFLECTION, appId, sign, nonce)
                return;
            } else if (msg?.what == 2) {
                removeMessages(2);
                hideLoading()
                onResult(failedDownPic)
                return;
            }
        }
    }
    private fun fetchUrlToByte(urlPath: String) {
        // A photo string kept from an earlier run skips the download and goes straight to message
        // 1.
        if (TextUtils.isEmpty(srcPhotoString)) {
            ImageUtil.downLoadImage2CallBack(urlPath, object : ThreadOperate.UiThreadCallback<Bitmap> {
                override fun callback(result: Bitmap?) {
                    if (result != null) {
                        val bytes: ByteArray = CameraUtil.compressImage(result)
                        srcPhotoString = Base64.encodeToString(bytes, Base64.DEFAULT);
                        // Base64.DEFAULT inserts line breaks every 76 characters; all whitespace
                        // is stripped so the photo is sent as one unbroken string.
                        srcPhotoString = srcPhotoString!!.replace(Regex("\\s"), "");
                        // An empty encoding counts as a failed download and is reported as code
                        // "2".
                        if (!TextUtils.isEmpty(srcPhotoString)) {
                            handler.sendEmptyMessage(1);
                        } else {
                            handler.sendEmptyMessage(2);
                        };

                    } else {
                        handler.sendEmptyMessage(2);
                    }
                }
            })
        } else {
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * 启动网络人脸核身sdk
     */
    fun openCloudFaceService(mode: FaceVerifyStatus.Mode, appId: String, sign: String, nonce: String) {
        // This timestamp is used only as an identifier in the ClickTracker records below.
        val agreementNo = "" + System.currentTimeMillis();
        val engine = DriverApplication.getLoginEngine()
        // Requires a logged-in engine; its driverId becomes the SDK user id and is also written to
        // every tracking record.
        val userId = engine!!.driverId.toString()
        val bundle = Bundle()
        // Arguments are positional, so their order must match the InputData constructor.
        val inputData = WbCloudFaceVerifySdk.InputData(
                "",
                "",
                "",
                System.currentTimeMillis().toString(),
                "ip=xxx.xxx.xxx.xxx",
                "lgt=xxx,xxx;lat=xxx.xxx",
                appId,
                "1.0.0",
                nonce,
                userId,
                sign,
                mode,
                "DTJNQEXUHhjeBHpOr6dEZOabYpEp/J5l9bCa56c/6jO1imFX5inN8LhwCB9DJOkZb6BSr6oESt7b+NIE6KNSKeVxTUIfdUTShKnhqViT/Lde/gEhvu22TWx9ND8zWATm+LbQLGacb0656MeXYLigCxB2K+un7knKrAFfm9S28ag28stMl/dvHRB+GKbn1lAul7e+lGHBtroFQE+/fnqrKlX9cA+snx82B4hU/c98Mb3n95jb9B8hf/nDIwT+XPwQKx/l16PxEyEkak9lHVvoieFaAyzmymOtcroecjtNTdpQb6VgnIkbFYaw27e3dDvk6tUPlSk7M8goms8Gw+d7Ng=="
        )
        bundle.putSerializable("inputData", inputData)
        debug(inputData.toString())
        val hidden = false
        bundle.putBoolean("showSuccessPage", hidden)
        bundle.putBoolean("showFailPage", hidden)
        bundle.putString("colorMode", "black")
        bundle.putBoolean("videoUpload", false)
        bundle.putBoolean("videoCheck", false)
        bundle.putString("compareType", "sourceImage")
        bundle.putString("sourcePhotoType", "2")
        // The reference photo comes from srcPhotoString, so this method relies on fetchUrlToByte
        // having filled it or on a cached value.
        bundle.putString("sourcePhotoStr", srcPhotoString)
        bundle.putBoolean("isEnableLog", false)//Log开关
        WbCloudFaceVerifySdk.getInstance().init(activity.applicationContext, bundle, object : WbCloudFaceVeirfyLoginListner {
            override fun onLoginSuccess() {
                ClickTracker.getInstance().recordFaceVerify(LogEntity.LogName.FaceLoginSuccess, "", agreementNo, appId, nonce, sign, userId);
                hideLoading()
                WbCloudFaceVerifySdk.getInstance().startWbFaceVeirifySdk(activity, object : WbCloudFaceVeirfyResultListener {
                    override fun onFinish(result: WbFaceVerifyResult?) {
                        debug("验证结果返回=======================")
                        if (result != null && result.isSuccess()) {
                            AnalyticsUtils.onEvent(activity, "FaceOK")
                            onResult(verifySuccess)
                            val error = result?.getError()
                            // If error or its code is null, toString on the nullable value records
                            // the text "null".
                            ClickTracker.getInstance().recordFaceVerify(LogEntity.LogName.FaceSuccess, error?.code.toString(), agreementNo, appId, nonce, sign, userId);
                        } else {
                            // Clearing the cached photo forces a fresh download on the next
                            // startFaceVerify.
                            srcPhotoString = ""
                            AnalyticsUtils.onEvent(activity, "FaceError")
                            // "-1" is sent when the result or its error code is missing; otherwise
                            // the SDK's error code is sent as text, so code 41 becomes "41".
                            var code = "-1"
                            if (result != null) {
                                code = result?.error?.code?.toString() ?: code
                            }
                            onResult(code)
                            ClickTracker.getInstance().recordFaceVerify(LogEntity.LogName.FaceFailed, result?.error?.code.toString(), agreementNo, appId, nonce, sign, userId);
                        }
                    }
                })
                AnalyticsUtils.onEvent(activity, "FaceSDKOK")
            }

            override fun onLoginFailed(error: WbFaceError?) {
                ClickTracker.getInstance().recordFaceVerify(LogEntity.LogName.FaceLoginFailed, error?.code.toString(), agreementNo, appId, nonce, sign, userId);
                hideLoading()
                srcPhotoString = ""
                AnalyticsUtils.onEvent(activity, "FaceSDKError")
                onResult(failedConnectSDK)
            }
        })
    }

    /**
     * Codes sent to JavaScript: "0" means success, "2" means the reference photo was not obtained,
     * and "3" means the SDK login failed; any other value is an SDK error code or "-1".
     */
    val verifySuccess = "0"
    val failedDownPic = "2"
    val failedConnectSDK = "3"
    fun onResult(code: String) {
        val writeMap = WritableNativeMap();
        writeMap.putString("code", code)
        // The map is delivered under the FACE_VERIFY action name, so JavaScript listeners must
        // subscribe to that name to receive the code.
        QReactNative.sendJsBroadCastReceiver("c_dpecial_driver_rn", QRNBroadAction.FACE_VERIFY.name, writeMap)
    }

    fun debug(info: String?) {
        QLog.loge(QLog.LogTag.faceVerify, info)
    }
}
