/*
 * Runs a spot check where the driver submits a photo tied to the check UUID passed in the intent.
 * On create it posts that UUID to the checkout service, and CheckoutCallback re-enables action
 * whether the call fails or succeeds. On success it also wires ask to open any URL that comes
 * back. Tapping action opens the camera, and the uploaded photo's result arrives in
 * onUploadResult, which posts the photo URL with the same UUID to the inspection service. A reply
 * with a message closes the screen, while a failure goes through outDate, which closes it only for
 * the timeout code.
 */
package com.preference.driver.ui.activitys

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.preference.driver.R
import com.preference.driver.data.response.BaseResult
import com.preference.driver.data.response.ImageUploadResult
import com.preference.driver.data.response.InspectionCheckResult
import com.preference.driver.http.HttpClient2
import com.preference.driver.http.RequestParams
import com.preference.driver.http.ServiceMap
import com.preference.driver.tools.AnalyticsUtils
import com.preference.driver.ui.activity.BaseCameraImgActivity
import com.preference.driver.ui.camera.CameraActivity
import com.preference.driver.listener.SafeClickListener
import com.preference.driver.listener.ToastUtil2
import kotlinx.android.synthetic.main.activity_inspection.*

/**
 * 仪容仪表抽检
 */
class InspectionActivity : BaseCameraImgActivity() {
    // Check identifier read from the launching intent and sent with both the checkout request and
    // the photo submission.
    private var randomUuid: String = ""

    // Nested rather than inner, so it holds the activity explicitly and reaches its views and
    // openWebView through that reference.
    class CheckoutCallback(private val activity: InspectionActivity) : HttpClient2.HttpCallback<InspectionCheckResult> {
        override fun onHttpStart() {
        }

        override fun onHttpFail(baseResult: BaseResult?) {
            // Failure and success both re-enable action, so the photo button works even when the
            // checkout call fails.
            val action = activity.action
            action.isEnabled = true
        }

        override fun onHttpResult(t: InspectionCheckResult?) {
            val action = activity.action
            action.isEnabled = true

            // Inside apply, this is the URL string and this@CheckoutCallback is the callback. A
            // null data or URL leaves ask with whatever listener it already had.
            t?.data?.url?.apply { activity.ask.setOnClickListener(SafeClickListener(OpenWebClickListener(this, this@CheckoutCallback))) }
        }

        /**
         * Keeps the callback rather than the activity and reaches openWebView through
         * callback.activity.
         */
        private class OpenWebClickListener(private val url: String, private val callback: CheckoutCallback) : View.OnClickListener {
            override fun onClick(v: View?) {
                callback.activity.openWebView(url)
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_inspection)

        setTitleAndLeftBack("仪容仪表抽检")

        setAutoUpload(true)

        randomUuid = intent.getStringExtra("randomUUID")

        // Opens the camera with a person tip image, camera choice 1 and request code 26. This
        // class has no onActivityResult of its own, so the returned photo is handled above it.
        action.setOnClickListener(SafeClickListener(View.OnClickListener {
            val intent = Intent(this@InspectionActivity, CameraActivity::class.java)
            intent.putExtra("img_tip_src", R.drawable.img_person_tip)
            intent.putExtra("WhichCamera", 1)
            startActivityForResult(intent, 26)
            AnalyticsUtils.onEvent(applicationContext, "INSPECTION_CLICK")
        }));
        // Sent as soon as the UUID has been read, so the result can enable action and wire ask.
        requestCheckout()
    }

    private fun requestCheckout() {
        val params = RequestParams();
        params.put("randomUUID", randomUuid)
        HttpClient2.getInstance().post<InspectionCheckResult>(this,
                ServiceMap.inspection_checkout, params, CheckoutCallback(this))
    }

    // Failure path of the photo submission. Code 3712 shows the message, logs INSPECTION_OUTDATE
    // and closes the screen; any other code only shows the message; a null result does nothing.
    fun outDate(baseResult: BaseResult?) {
        baseResult?.let {
            if (baseResult.bstatus.code == 3712) {//超时
                ToastUtil2.show(baseResult.bstatus.des)
                AnalyticsUtils.onEvent(applicationContext, "INSPECTION_OUTDATE")
                finish()
            } else {
                ToastUtil2.show(baseResult.bstatus.des)
            }
        }
    }

    // A null result asks the user to retry, but an empty URL returns without any message or
    // request.
    override fun onUploadResult(result: ImageUploadResult?, index: Int) {
        if (result == null) {
            ToastUtil2.show("获取照片失败，请重试")
            return
        }
        var imageUrl = result.data?.url
        if (TextUtils.isEmpty(imageUrl)) {
            return
        }
        // A value without a scheme gets an https prefix. Anything starting with http, https
        // included, is kept as is.
        imageUrl = if (imageUrl!!.startsWith("http")) imageUrl else "https://$imageUrl"
        val params = RequestParams()
        params.put("randomUUID", randomUuid)
        params.put("bodyUrl", imageUrl)
        HttpClient2.getInstance().post<BaseResult>(this,
                ServiceMap.inspection, params, object : HttpClient2.HttpCallback<BaseResult> {
            override fun onHttpStart() {
            }

            override fun onHttpFail(baseResult: BaseResult?) {
                outDate(baseResult)
            }

            // Success is judged by the presence of a message: only a non-null des is shown, logged
            // and followed by finish, otherwise the screen stays open.
            override fun onHttpResult(result: BaseResult?) {
                result?.bstatus?.des?.let { des ->
                    ToastUtil2.show(des)
                    AnalyticsUtils.onEvent(applicationContext, "INSPECTION_SUCCESS")
                    finish()
                }
            }
        })
    }

    companion object {
        /**
         * Nothing starts when either the activity or the UUID is null.
         */
        fun show(activity: Activity?, randomUUID: String?) {
            activity?.let { ac ->
                randomUUID?.let { id ->
                    val intent = Intent(activity, InspectionActivity::class.java)
                    intent.putExtra("randomUUID", id)
                    activity.startActivity(intent)
                }
            }
        }
    }
}
