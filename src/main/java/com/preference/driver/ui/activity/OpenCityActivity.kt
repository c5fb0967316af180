/*
 * Shows a driver how close their city is to opening, and routes them onward when the server says
 * so. onCreate reads the loginSuccess extra once, and onResume sends the open-city request on
 * every resume. onHttpResult then uses loginSuccess, approveStatus and isEnterHome to pick one
 * path: enter the main tab screen, restart into the splash flow, or store the info in cityInfo and
 * fill the screen through initView. onClick reads cityInfo for the share URL or the home URL. The
 * companion show methods put the phone and loginSuccess extras that this screen reads.
 */
package com.preference.driver.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.preference.driver.DriverApplication
import com.preference.driver.R
import com.preference.driver.listener.SafeClickListener
import com.preference.driver.data.response.OpenCityResult
import com.preference.driver.data.send.OpenCityParam
import com.preference.driver.git.inject.ViewInject
import com.preference.driver.http.NetworkTask
import com.preference.driver.http.RequestSender
import com.preference.driver.http.ServiceMap
import com.preference.driver.tools.ActivityStack
import com.preference.driver.tools.schema.DSchemaDispatcher
import com.preference.driver.ui.view.ColorfulTextView
import revision.driver.SplashLoader

/**
 * 开城页面
 */
class OpenCityActivity : BaseActivity(), View.OnClickListener {

    @ViewInject(R.id.city_name)
    private var cityNameView: TextView? = null

    @ViewInject(R.id.tips_layout)
    private var tipsLayout: FrameLayout? = null

    @ViewInject(R.id.tips)
    private var tipsView: ColorfulTextView? = null

    @ViewInject(R.id.btn_layout)
    private var btnLayout: LinearLayout? = null

    @ViewInject(R.id.share_btn)
    private var shareBtn: Button? = null

    @ViewInject(R.id.hint_btn)
    private var hintBtn: Button? = null

    /**
     * Set only in onHttpResult, just before initView, and that is also where the button listeners
     * are attached. This means onClick always reads the info from the latest response that was
     * shown.
     */
    private var cityInfo: OpenCityResult.OpenCityInfo? = null

    /**
     * Defaults to false when the extra is absent. It decides whether onHttpResult routes by
     * approveStatus and whether the hint button can appear.
     */
    private var loginSuccess: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_open_city)
        loginSuccess = intent.getBooleanExtra("loginSuccess", false)
    }

    override fun onResume() {
        super.onResume()
        // The request runs again on each resume, so returning to this screen refreshes the data.
        // The phone extra may be null, which triggers the fallback in requestOpenCity.
        requestOpenCity(intent.getStringExtra("phone"))
    }

    /**
     * 请求开的城市信息
     * @param phone 手机号，为空时使用登录信息中的手机号
     */
    private fun requestOpenCity(phone: String?) {
        val param = OpenCityParam()
        // TextUtils.isEmpty treats null and "" the same way, so both fall back to the phone number
        // held by the login engine.
        if (TextUtils.isEmpty(phone)) {
            param.driverPhone = DriverApplication.getLoginEngine().getUserPhone()
        } else {
            param.driverPhone = phone
        }
        param.phoneSign = DriverApplication.getLoginEngine().getPhoneSign()
        param.driverId = DriverApplication.getLoginEngine().getDriverId()
        // The reply arrives in onHttpResult, which filters it by API name.
        RequestSender.getInstance(this).startRequest(param, ServiceMap.OPEN_CITY_REQUEST, 10, this)
    }

    /**
     * 初始化页面数据
     * @param info 开城信息
     */
    fun initView(info: OpenCityResult.OpenCityInfo?) {
        tipsLayout?.visibility = View.VISIBLE
        btnLayout?.visibility = View.VISIBLE

        cityNameView?.text = info?.cityName
        // isSaveEnough is nullable, so a null info or any value other than 0 or 1 leaves the tip
        // text untouched. Example: surplusDrivNum 5 gives "还需:\n5\n位司机即可开城". The highlighted text
        // is "5", and it starts at offset 4, the length of "还需:\n".
        if (info?.isSaveEnough == 0) {
            val drivNum = info?.surplusDrivNum?.toString()
            val content = "还需:\n${drivNum}\n位司机即可开城"
            tipsView?.setNormalStyle(R.style.open_city_text_style_nomal)
            tipsView?.setColorStyle(R.style.open_city_text_style_blue)
            tipsView?.setColorText(content, drivNum, "还需:\n".length)
        } else if (info?.isSaveEnough == 1) {
            // Example: surplusDays 3 gives the highlighted text "3" at offset 17. That is the
            // length of the 9-character first line, a newline, the 6-character second line and
            // another newline.
            val surplusDays = info?.surplusDays?.toString()
            val content = "司机已经集结成功，\n距离开城还有\n${surplusDays}天"
            tipsView?.setNormalStyle(R.style.open_city_text_style_nomal)
            tipsView?.setColorStyle(R.style.open_city_text_style_blue)
            tipsView?.setColorText(content, surplusDays, "司机已经集结成功，\n距离开城还有\n".length)
        }
        // The share button gets a listener only when there is a URL to share.
        if (!TextUtils.isEmpty(info?.shareUrl)) {
            shareBtn?.setOnClickListener(SafeClickListener(this))
        }
        // The hint button is shown only for a logged-in driver who has a home URL. Otherwise it is
        // hidden.
        if (loginSuccess && !TextUtils.isEmpty(info?.driverHomeUrl)) {
            hintBtn?.visibility = View.VISIBLE
            hintBtn?.setOnClickListener(SafeClickListener(this))
        } else {
            hintBtn?.visibility = View.GONE
        }
    }

    /**
     * One handler serves both buttons and tells them apart by view id.
     */
    override fun onClick(v: View?) {
        val id = v?.id
        if (id == R.id.share_btn) {// 分享
            share(getString(R.string.share), cityInfo?.shareUrl)
        } else if (id == R.id.hint_btn) {
            urlBtnClick(cityInfo?.driverHomeUrl)
        }
    }

    /**
     * 地址为合法的schema时打开对应页面
     * @param url 要打开的地址
     */
    fun urlBtnClick(url: String?) {
        // startActivity throws when no app can handle the URI. The catch logs that exception and
        // the click does nothing.
        if (!TextUtils.isEmpty(url) && DSchemaDispatcher.isLegalSchema(url)) {
            try {
                val uri = Uri.parse(url)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onHttpResult(data: NetworkTask) {
        super.onHttpResult(data)
        // Only a successful, non-null OPEN_CITY_REQUEST response with data is handled. Anything
        // else leaves the screen as it was after the call to super.
        if (data.result != null) {
            if (data.isSuccess && data.serviceMap.getAPIName() == ServiceMap.OPEN_CITY_REQUEST.getAPIName()) {
                val result1 = data.result as OpenCityResult
                if (result1.data != null) {
                    val info = result1.data!!
                    // When not logged in, the info is always shown. When logged in, a null status
                    // or status 3 enters home if isEnterHome is 1 and otherwise shows the info.
                    // Statuses 1 and 2 restart the app flow, and any other status shows nothing.
                    if (loginSuccess) {
                        if (info.approveStatus == null) {
                            if (info.isEnterHome != null && info.isEnterHome == 1) {
                                // The enter-home flag is written to the login engine before this
                                // screen is left.
                                DriverApplication.getLoginEngine().setEnterHome(1)
                                enterMainActivity()
                                return
                            }
                            cityInfo = info
                            initView(cityInfo)
                            return
                        }

                        val status = info.approveStatus
                        when (status) {
                            3 -> {
                                if (info.isEnterHome != null && info.isEnterHome == 1) {
                                    DriverApplication.getLoginEngine().setEnterHome(1)
                                    enterMainActivity()
                                    return
                                }
                                cityInfo = info
                                initView(cityInfo)
                                return
                            }
                            2, 1 -> {
                                // The login engine is restarted first, then the activity stack is
                                // cleared, and only then is the splash view loaded from this
                                // activity.
                                DriverApplication.getLoginEngine().onRestart()
                                ActivityStack.getInstance().clearStack()
                                SplashLoader.loadQrnSplashView(this)
                                return
                            }
                            else -> {
                                // Returns without calling initView, so the tips and buttons are
                                // left untouched.
                                return
                            }
                        }
                    } else {
                        cityInfo = info
                        initView(cityInfo)
                    }
                }
            }
        }
    }

    /**
     * 进入司机APP主页
     */
    fun enterMainActivity() {
        // Passes along any Uri attached by the second show overload. finish removes this screen so
        // that Back does not return to it.
        if (intent != null) {
            if (intent.data != null) {
                MainTabActivity.show(this, intent.data)
            } else {
                MainTabActivity.show(this)
            }
        } else {
            MainTabActivity.show(this)
        }
        finish()
    }

    /**
     * 分享
     * @param title 分享的标题
     * @param content 分享的内容
     */
    fun share(title: String?, content: String?) {
        // Does nothing when the content is empty. When a title is present, it becomes both the
        // subject and the chooser title. Without a title, the send intent is started directly.
        if (!TextUtils.isEmpty(content)) {
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            if (!TextUtils.isEmpty(title)) {
                intent.putExtra(Intent.EXTRA_SUBJECT, title)
            }
            intent.putExtra(Intent.EXTRA_TEXT, content)
            if (!TextUtils.isEmpty(title)) {
                startActivity(Intent.createChooser(intent, title))
            } else {
                startActivity(intent)
            }
        }
    }

    companion object {

        /**
         * 显示开城页面
         * @param context
         * @param phone 手机号
         * @param loginSuccess 是否是登录成功
         */
        fun show(context: Context, phone: String, loginSuccess: Boolean) {
            // This overload attaches no Uri, so enterMainActivity falls back to the plain
            // MainTabActivity.show.
            val intent = Intent(context, OpenCityActivity::class.java)
            intent.putExtra("phone", phone)
            intent.putExtra("loginSuccess", loginSuccess)
            context.startActivity(intent)
        }

        /**
         * 显示开城页面
         * @param activity
         * @param phone 手机号
         * @param uri 页面附带的Uri
         * @param loginSuccess 是否是登录成功
         */
        fun show(activity: Activity, phone: String, uri: Uri, loginSuccess: Boolean) {
            val intent = Intent(activity, OpenCityActivity::class.java)
            intent.data = uri
            // The combined flags reuse an existing instance of this screen if one is on top of the
            // stack, instead of stacking a new copy.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            intent.putExtra("phone", phone)
            intent.putExtra("loginSuccess", loginSuccess)
            activity.startActivity(intent)
        }
    }

}
