/*
 * Runs the driver sign-in screen, where a phone number and an SMS verification code are entered
 * and sent for login. When the view is ready it fetches the service agreement list. Tapping
 * get-code validates the phone and sends SEND_VCODE. The button is locked while the request runs,
 * and on success a one-second Timer counts down through waitTimeHandler. Login needs the agreement
 * box ticked and sends LOGIN. On success it stores the session through the login engine, opens the
 * open-city or home screen, and finishes the activity. Every request reports back to this fragment
 * through onHttpStart and onHttpResult, which dispatch on the API name.
 */
package com.preference.driver.ui.activitys.fragments

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import com.preference.driver.toast.ToastUtils
import com.preference.driver.DriverApplication
import com.preference.driver.R
import app.login.LoginManager as LoginEngine
import com.preference.driver.data.response.AgrementResult
import com.preference.driver.data.response.BaseResult
import com.preference.driver.data.response.LoginResult
import com.preference.driver.data.send.GetProtocolParam
import com.preference.driver.data.send.LoginParam
import com.preference.driver.data.send.VerifyCodeParam
import com.preference.driver.git.inject.ViewInject
import com.preference.driver.http.NetworkTask
import com.preference.driver.http.RequestSender
import com.preference.driver.http.ServiceMap
import com.preference.driver.listener.SafeClickListener
import com.preference.driver.listener.ToastUtil2
import com.preference.driver.service.NetConnChangeReceiver
import com.preference.driver.tools.CommonValidator
import com.preference.driver.tools.SystemUtils
import com.preference.driver.ui.activity.OpenCityActivity
import com.preference.driver.ui.activity.fragment.BaseFragment
import com.preference.driver.ui.view.BottomLineEditorLayout
import com.preference.driver.ui.view.LinearLayoutWithSoftKeyboard
import com.preference.driver.ui.view.UserProtocolDialog
import com.vallalia.WebActivity
import com.umeng.analytics.MobclickAgent
import revision.driver.QrnLauncher

import java.util.Timer
import java.util.TimerTask

import kotlin.collections.emptyList

/**
 * Acts as the callback target for soft-keyboard changes, for the protocol dialog's cancel and
 * confirm buttons, and for every request it starts, because it passes itself to RequestSender.
 */
class SignInFragment : BaseFragment(), LinearLayoutWithSoftKeyboard.SoftKeyboardListener, UserProtocolDialog.OnProtocolClickListener {

    @ViewInject(R.id.phone_input)
    private var phoneEditLayout: BottomLineEditorLayout? = null
    @ViewInject(R.id.code_input)
    private var codeEditLayout: BottomLineEditorLayout? = null

    @ViewInject(R.id.get_verify_code)
    private var getCodeText: TextView? = null
    @ViewInject(R.id.go_login)
    private var goLoginText: TextView? = null

    @ViewInject(R.id.phoneNum)
    private var phoneNumText: TextView? = null
    @ViewInject(R.id.phoneCode)
    private var phoneCodeText: TextView? = null

    @ViewInject(R.id.keyboard_listener)
    private var keyboardLayout: LinearLayoutWithSoftKeyboard? = null
    @ViewInject(R.id.scrollView)
    private var scrollView: ScrollView? = null
    @ViewInject(R.id.check_box)
    private var agreeCheckBox: CheckBox? = null
    @ViewInject(R.id.check_box_ll)
    private var agreeCheckBoxLayout: LinearLayout? = null

    /**
     * Holds a value only while a countdown runs: it is created on SEND_VCODE success and cancelled
     * and cleared when the count reaches zero or the view is destroyed.
     */
    private var waitTimer: Timer? = null
    /**
     * Last keyboard state reported, used to drop repeated callbacks with the same state.
     */
    private var keyboardShowing: Boolean = false

    private var createdTime: Int = 0

    // 倒计时等待时间，默认60秒
    private var countdownSeconds = 60
    /**
     * Empty until GET_SERVICE_AGREMMENT returns data. While it is empty, tapping the agreement row
     * fetches it again instead of opening the dialog.
     */
    private var agreementList: List<AgrementResult.Agrement> = emptyList()

    /**
     * A Handler built without a Looper binds to the thread that constructs it. Timer ticks from
     * the background thread arrive here as msg.what so the label is changed on that thread.
     */
    private var waitTimeHandler: Handler? = object : Handler() {
        override fun handleMessage(msg: Message) {

            //防止activity不存在的时候还去get他上面的东西
            if (!isAdded) return
            val act = activity
            if (act != null && act.isFinishing) {
                return
            }

            // Example: the count starts at 60 and the first tick runs at once, so 59 shows as
            // "(59秒)重新获取". The 60th tick sends 0, which lands here and restores the text, the
            // click listener and the counter, so the next send starts at 60 again.
            if (msg.what <= 0) {
                // A cancelled java.util.Timer cannot schedule again, so the field is cleared and
                // the next successful send builds a new one.
                waitTimer?.cancel()
                if (waitTimer != null) {
                    waitTimer = null
                }
                getCodeText!!.setText(R.string.verify_code_get_repeat)
                getCodeText!!.isEnabled = true
                getCodeText!!.setOnClickListener(onClickListener)
                countdownSeconds = 60
            } else {
                if (getCodeText!!.isEnabled) {
                    getCodeText!!.isEnabled = false
                }

                // Turns off underlining while the countdown text is shown.
                val textPaint = getCodeText!!.paint
                textPaint.isUnderlineText = false
                getCodeText!!.text = String.format("(%d秒)重新获取", msg.what)
            }
        }
    }

    /**
     * One SafeClickListener serves the get-code, login and agreement-row views and dispatches on
     * the clicked view's id.
     */
    val onClickListener = SafeClickListener(View.OnClickListener { v ->
        when (v.id) {
            R.id.get_verify_code -> {
                // Trimming with it <= ' ' removes spaces and control characters at both ends.
                val driverPhone = phoneEditLayout?.getText().toString().trim { it <= ' ' }
                if (isValidPhone(driverPhone)) {
                    val verifyParam = VerifyCodeParam()
                    verifyParam.driverPhone = driverPhone
                    RequestSender.getInstance(activity).startRequest(verifyParam, ServiceMap.SEND_VCODE, 10, this@SignInFragment)
                }
            }
            R.id.go_login -> {


                // Login is refused until the agreement box is ticked, either directly or through
                // OnSureClick.
                if (!agreeCheckBox!!.isChecked) {
                    ToastUtils.showToast(context, "请先同意用户协议")
                    return@OnClickListener
                }

                val driverPhoneText = phoneEditLayout?.getText().toString().trim { it <= ' ' }
                if (isValidPhone(driverPhoneText)) {
                    val verifyCodeText = codeEditLayout?.getText().toString().trim { it <= ' ' }
                    // Only the phone's format is checked locally; the code is only required to be
                    // non-empty.
                    if (TextUtils.isEmpty(verifyCodeText)) {
                        ToastUtil2.showFailed(activity, getString(R.string.verify_code_empty_code))
                    } else {
                        SystemUtils.hideIME(v)
                        val loginParam = LoginParam()
                        loginParam.driverPhone = (driverPhoneText)
                        loginParam.vCode = (verifyCodeText)
                        RequestSender.getInstance(activity).startRequest(loginParam, ServiceMap.LOGIN, 10, this@SignInFragment)
                    }
                }
            }
            // With the list loaded, this builds a UserProtocolDialog with this fragment as its
            // listener. Otherwise it shows a toast and a waiting dialog and fetches again;
            // onHttpResult dismisses the waiting dialog.
            R.id.check_box_ll ->

                if (agreementList.size != 0) {
                    val paoNewslistener = UserProtocolDialog(requireContext(), R.style.ActionSheetDialogStyle)
                    paoNewslistener.setOnItemClickListener(this@SignInFragment)
                    paoNewslistener.setAgrementList(agreementList)
                } else {
                    ToastUtils.showToast(context, "获取失败，请稍后重试！")
                    startWaitingDialog()
                    requestServiceAgreement()
                }
        }
    })


    /**
     * Tapping cancel in the protocol dialog unticks the box, which blocks login.
     */
    override fun OnCancelClick() {
        agreeCheckBox?.isChecked = false
    }

    override fun OnSureClick() {
        agreeCheckBox?.isChecked = true
    }

    /**
     * Sent after a successful login. Its response is matched in onHttpResult but not used further.
     */
    private fun requestReadAgreement() {

        val param = GetProtocolParam()
        RequestSender.getInstance(activity).startRequest(param, ServiceMap.ADD_READDriverService_Agreement, 9, this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        createdTime = System.currentTimeMillis().toInt()
        return inflater.inflate(R.layout.fragment_sign_in, container, false)
    }

    /**
     * Views are set up here, and the agreement list is fetched each time the host activity is
     * created.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initViews()
        requestServiceAgreement()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }


    private fun initViews() {
        phoneEditLayout?.initControls(R.id.phone_input_et, R.drawable.login_phone_s)
        // The label over each field is shown only while the field has text. INVISIBLE keeps its
        // space, so the layout does not shift.
        phoneEditLayout?.setTextWatcherCallBack { editable ->
            if (editable.isNotEmpty()) {
                phoneNumText?.visibility = View.VISIBLE
            } else {
                phoneNumText?.visibility = View.INVISIBLE
            }
        }
        // Numeric input type, so the number keypad is offered for both the phone and the code.
        phoneEditLayout?.initInputType(android.text.InputType.TYPE_CLASS_NUMBER)

        codeEditLayout?.initControls(R.id.code_input_et, R.drawable.login_pwd_s)
        codeEditLayout?.setTextWatcherCallBack { editable ->
            if (editable.isNotEmpty()) {
                phoneCodeText?.visibility = View.VISIBLE
            } else {
                phoneCodeText?.visibility = View.INVISIBLE
            }
        }
        codeEditLayout?.initInputType(android.text.InputType.TYPE_CLASS_NUMBER)

        phoneEditLayout?.setHint(getString(R.string.common_phonenumber))
        codeEditLayout?.setHint(getString(R.string.common_verify_code))




        // The checkbox gets the shared listener here, but the lambda set below replaces it, so box
        // taps never reach the id dispatcher.
        getCodeText?.setOnClickListener(onClickListener)
        goLoginText?.setOnClickListener(onClickListener)
        agreeCheckBox?.setOnClickListener(onClickListener)
        agreeCheckBoxLayout?.setOnClickListener(onClickListener)
        keyboardLayout?.setListener(this)

        // The box has already toggled itself when its click listener runs, so the tap's new state stays.
        agreeCheckBox?.setOnClickListener {
            if (!agreeCheckBox!!.isChecked) {
                agreeCheckBox?.isChecked = false
            } else {
                agreeCheckBox?.isChecked = true
            }

        }
    }

    /**
     * 获取服务协议
     */
    private fun requestServiceAgreement() {
        // Used both at start and on retry from the agreement row; onHttpResult stores the returned
        // list.
        val param = GetProtocolParam()
        RequestSender.getInstance(activity).startRequest(param, ServiceMap.GET_SERVICE_AGREMMENT, 9, this)
    }

    /**
     * Shows the failure reason as a toast. An empty phone gives the empty-phone message and false;
     * a failed CommonValidator check gives the format message and false. It returns true only when
     * the check passes.
     */
    private fun isValidPhone(phone: String): Boolean {
        if (TextUtils.isEmpty(phone)) {
            ToastUtil2.showFailed(activity, getString(R.string.verify_code_empty_phone))
        } else {
            if (!CommonValidator.checkPhoneNumber(phone)) {
                ToastUtil2.showFailed(activity, getString(R.string.verify_code_error_phone))
                return false
            } else {
                return true
            }
        }
        return false
    }

    override fun onHttpStart(data: NetworkTask) {
        super.onHttpStart(data)
        // While a code request is running, the button loses its listener and is disabled, so it
        // cannot be sent twice. onHttpResult or the countdown end restores it.
        if (data.serviceMap.getAPIName() == ServiceMap.SEND_VCODE.getAPIName()) {
            getCodeText!!.setOnClickListener(null)
            getCodeText!!.isEnabled = false
        }
    }

    override fun onHttpResult(data: NetworkTask?) {
        super.onHttpResult(data)

        // Closes any waiting dialog on every result, including the one opened by the agreement
        // retry.
        dismissWaitingDialog()

        // A status code of Int.MIN_VALUE is treated as a network failure whatever the API was. The
        // get-code button is re-enabled so the user can retry.
        if (data?.result != null && data.result.bstatus != null
                && data.result.bstatus.code == Int.MIN_VALUE) {
            ToastUtil2.showFailed(activity, getString(R.string.network_failed))
            getCodeText?.setOnClickListener(onClickListener)
            getCodeText?.isEnabled = true
        } else if (data!!.serviceMap.getAPIName() == ServiceMap.LOGIN.getAPIName()) {
            // 登录接口
            if (data.isSuccess) {
                // This cast relies on LOGIN responses carrying a LoginResult.
                val result = data.result as LoginResult
                DriverApplication.getLoginEngine().onLoginSuccess(result.data.driverPhone, result.data.driverId, result.data.phoneSign,
                        result.data.name, result.data.carTypeName, result.data.carLicense, result.data.corpName,
                        result.data.picUrl, result.data.coopMode, result.data.carTypeId, result.data.level, result.data.cityCode, "")

                // The enter-home flag is overwritten only when the server sends it; otherwise the
                // engine keeps its earlier value.
                if (result.data != null && result.data.isEnterHome != null) {
                    DriverApplication.getLoginEngine().setEnterHome(result.data.isEnterHome)
                }


                // When the driver may not enter home, OpenCityActivity opens with the true flag.
                // The data URI from the launching intent is forwarded when there is one.
                if (!DriverApplication.getLoginEngine().isEnterHome) {
                    if (getActivity()?.getIntent() != null && getActivity()?.getIntent()?.getData() != null) {
                        QrnLauncher.loadQrnHomeView(getActivity())
                        OpenCityActivity.show(activity!!, result.data.driverPhone, activity?.getIntent()?.getData()!!, true)
                    } else {
                        OpenCityActivity.show(activity!!, result.data.driverPhone, true)
                    }
                } else {
                    NetConnChangeReceiver.dealNetworkInfo(activity)
                    DriverApplication.getLoginEngine().setLocationListener(true)

                    // Both branches load the Qrn home view; the intent data does not change this
                    // path.
                    if (getActivity()?.getIntent() != null && getActivity()?.getIntent()?.getData() != null) {
                        QrnLauncher.loadQrnHomeView(getActivity())
                    } else {
                        QrnLauncher.loadQrnHomeView(getActivity())
                    }
                }
                // The analytics sign-in uses the encoded driver id, read after onLoginSuccess has
                // stored the new session.
                MobclickAgent.onProfileSignIn(LoginEngine.getInstance(context).encodeDriverId)
                requestReadAgreement()
                activity?.finish()
            } else {
                // Only a failed login with status code 1064 and a non-empty phone is handled here.
                // It opens OpenCityActivity with the false flag and finishes; any other failure
                // only gets the waiting-dialog dismissal above.
                if (data.bstatusCode == 1064) {
                    val param = data.param as LoginParam
                    if (!TextUtils.isEmpty(param.driverPhone)) {
                        OpenCityActivity.show(activity!!, param.driverPhone, false)
                        activity?.finish()
                    }
                }
            }
        } else if (data.serviceMap.getAPIName() == ServiceMap.SEND_VCODE.getAPIName()) {
            // 发送验证码
            if (data.isSuccess) {
                ToastUtil2.showSuccess(activity, getString(R.string.verify_code_send_success))
                getCodeText!!.isEnabled = false
                // Ticks start at once and repeat every 1000 ms on the Timer's own thread.
                // countdownSeconds is decremented there, and its new value is passed to the
                // handler.
                waitTimer = Timer()
                waitTimer?.schedule(object : TimerTask() {
                    override fun run() {
                        countdownSeconds--
                        waitTimeHandler?.sendEmptyMessage(countdownSeconds)
                    }
                }, 0, 1000)

                // Opens the keyboard on the code field so the received code can be typed right
                // away.
                SystemUtils.showIME(codeEditLayout)
            } else {
                // A failed send gives the button back at once, with no countdown.
                getCodeText!!.setOnClickListener(onClickListener)
                getCodeText!!.isEnabled = true
            }
        } else if (data.serviceMap.getAPIName() == ServiceMap.GET_SERVICE_AGREMMENT.getAPIName()) {
            val result = data.result as AgrementResult
            // A null payload leaves the earlier list in place.
            if (result.data != null) {
                agreementList = result.data
            }
        } else if (data.serviceMap.getAPIName() == ServiceMap.ADD_READDriverService_Agreement.getAPIName()) {
            (data.result as BaseResult)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling stops new ticks. Clearing the handler makes a tick already running call
        // nothing through ?., and the isAdded check in handleMessage covers messages already
        // queued.
        waitTimer?.cancel()
        if (waitTimer != null) {
            waitTimer = null
        }
        waitTimeHandler = null
    }

    override fun onSoftKeyboardShown(isShowing: Boolean) {
        // Ignores callbacks that repeat the current keyboard state.
        if (isShowing == keyboardShowing) {
            return
        }

        keyboardShowing = isShowing
        if (keyboardShowing) {
            // Posting waits until after layout, so the scroll uses the ScrollView's height after
            // the keyboard has resized it and moves to the bottom of the content.
            scrollView!!.post { scrollView!!.scrollTo(0, scrollView!!.height) }
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so an ad URL set while the screen was in the background is opened
        // when it comes back.
        openAdsUrl()
    }

    /**
     * Takes the pending ad click URL from DriverApplication and clears it, so it opens only once.
     * It then starts WebActivity with the URL under "url" and open_type_key set to 0.
     */
    private fun openAdsUrl() {
        if (!TextUtils.isEmpty(DriverApplication.openAppAdsClickUrl)) {
            val bundle = Bundle()
            bundle.putString("url", StringBuilder(
                    DriverApplication.openAppAdsClickUrl).toString())
            DriverApplication.openAppAdsClickUrl = null
            bundle.putInt("open_type_key", 0)
            val intent = Intent()
            intent.putExtras(bundle)
            intent.setClass(activity, WebActivity::class.java)
            startActivity(intent)
        }
    }
}
