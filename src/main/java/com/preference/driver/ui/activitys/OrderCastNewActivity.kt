/*
 * Shows one pushed order full screen and lets the driver grab, accept, confirm or refuse it.
 * Speech, timers and server replies decide when the screen closes. onCreate reads the JPushInfo
 * extra, binds the order views, starts speech, schedules an auto-close or auto-take delay and,
 * through bindOrder, starts a countdown that keeps the slider locked until it ends. Slide release,
 * the close button and the delayed runnables send take, confirm or refuse requests through
 * RequestSender. onHttpResult then either finishes, parks the order in FilterOrderQueue or shows
 * dialogs. The push kind is recomputed from pushInfo on every pushOrderType read, and every close
 * in this class goes through finishThis.
 */
package com.preference.driver.ui.activitys

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.fragment.app.Fragment
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.preference.driver.DriverApplication
import com.preference.driver.R
import com.preference.driver.manager.DriverPrefs
import app.login.LoginManager as LoginEngine
import com.preference.driver.data.AccountSettings
import com.preference.driver.data.JPushInfo
import com.preference.driver.data.response.BaseResult
import com.preference.driver.data.response.OrderRefuseResult
import com.preference.driver.data.response.OrderTakeResult
import com.preference.driver.data.response.TaskListResult.TaskInfo
import com.preference.driver.data.send.OrderRefuseParam
import com.preference.driver.data.send.OrderTakeParam
import com.preference.driver.git.event.ActivityEventBus
import com.preference.driver.git.event.Event
import com.preference.driver.git.event.EventBus
import com.preference.driver.http.HttpClient2
import com.preference.driver.http.NetworkTask
import com.preference.driver.http.Request
import com.preference.driver.http.RequestParams
import com.preference.driver.http.RequestSender
import com.preference.driver.http.ServiceMap
import com.preference.driver.listener.SafeClickListener
import com.preference.driver.listener.ToastUtil2
import com.preference.driver.service.push.FilterOrderQueue
import com.preference.driver.service.push.OrderPushQueue
import com.preference.driver.tools.ActivityStack
import com.preference.driver.tools.DateUtils
import com.preference.driver.tools.KefuNavigator
import com.preference.driver.tools.LocationUtil
import com.preference.driver.tools.OrderUtils
import com.preference.driver.tools.QLog
import app.common.SoundPlayer
import com.preference.driver.tools.log.NetworkLogger
import com.preference.driver.tools.stats.ClickTracker
import com.preference.driver.ui.activity.AwackedFlipActivity
import com.preference.driver.ui.activity.BaseDialogActivity
import com.preference.driver.ui.activity.WelcomeActivity
import com.preference.driver.ui.activity.crmfragment.CRMOverlayMapActivity
import com.preference.driver.ui.activity.fragment.ordering.OrderSuccessDialog
import com.preference.driver.ui.activity.workflow.AMapFragment
import com.preference.driver.ui.activity.workflow.OrderWorkflowListener
import com.preference.driver.ui.dialogs.BidPriceDialog
import com.preference.driver.ui.view.SlideRightView
import com.preference.driver.voice.TtsCallback
import com.preference.driver.voice.TtsPlayer
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_ordercast_new_deep.*

open class OrderCastNewActivity : AwackedFlipActivity(), TtsCallback,
    Request.RequestCallback, OrderWorkflowListener {

    // Push kinds this screen handles. Each ClickTracker.onClick call in this class passes logTag
    // as its first argument, so tracked events are grouped per kind.
    enum class PushOrderType(var logTag: String) {
        TTSOrder("TTSOrderActivity"), TTSDesignateOrder("TTSDesignateActivity"), TTSAssignOrder("TTSAssignOrderActivity")
    }

    // Frame animation taken from the right icon while speech plays. ttsHandler stops it when
    // speech finishes or fails.
    private var frameAnimationDrawable: AnimationDrawable? = null

    // Comes from pushInfo.taskInfo. onCreate returns early when it is null, which is why later
    // code asserts it with !!. The countdown writes remainTimer on it, and onDestroy reads that
    // value back.
    private var orderInfo: TaskInfo? = null

    private var pushInfo: JPushInfo? = null

    // Read from "activity_extra2". show() does not set it, so a launch through show leaves it at
    // 0.
    private var extraLong: Long = 0

    // Read from "activity_extra3" and false unless the launcher set it. In playVoice it decides
    // between adopting speech already in progress and starting new sound and speech.
    private var extraFlag = false

    override fun getMapType(): Int {
        return 3
    }

    companion object {
        /**
         * onCreate reads this extra back under the same "activity_extra" key with
         * getSerializableExtra. The two other extras are left at their defaults.
         */
        fun show(activity: Activity?, pushInfo: JPushInfo) {
            val intent = Intent(activity, OrderCastNewActivity::class.java)
            intent.putExtra("activity_extra", pushInfo)
            activity?.startActivity(intent)
        }
    }

    // The order of the steps matters. The views must exist before bindOrder, and delayHandler must
    // exist before scheduleAutoTimers. Only one order cast screen should remain on ActivityStack
    // afterwards.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ordercast_new_deep)
        dismissWaitingDialog()
        dismissWaitingProgress()
        setCanFlip(false)
        // A missing extra leaves pushInfo null, and the order check below then closes the screen.
        pushInfo = intent.getSerializableExtra("activity_extra") as JPushInfo?
        if (pushInfo != null) {
            orderInfo = pushInfo?.taskInfo
        }
        // With no order nothing can be bound. If pushInfo is also null, pushOrderType reads
        // TTSAssignOrder, but the back guard needs a non-null pushInfo, so finishThis runs.
        if (orderInfo == null) {
            onBackPressed()
            return
        }
        extraLong = intent.getLongExtra("activity_extra2", 0L)
        extraFlag = intent.getBooleanExtra("activity_extra3", false)
        // The right icon toggles speech. If TtsPlayer is idle, it replays castInfo with this
        // activity as the callback. Otherwise it resets the icon and stops playback.
        setRightIcon(R.drawable.ic_voice03, SafeClickListener{
            if (!TtsPlayer.getInstance().isSpeaking) {
                TtsPlayer.getInstance().play(orderInfo!!.castInfo, true, this)
            } else {
                setRightIcon(R.drawable.ic_voice03)
                TtsPlayer.getInstance().stop()
            }
        })
        // timeoutHandler posts onto this handler. Those posts use ?. (silently skipped when null),
        // except the designated auto-take post, which uses !!, so this assignment has to come
        // before scheduleAutoTimers.
        delayHandler = Handler()
        bindOrder(orderInfo!!)
        playVoice(orderInfo)
        scheduleAutoTimers()
        EventBus.getDefault().register(this, Event.ShowProgressBar::class.java)
        NetworkLogger.getInstance().recordShowOrder(this, orderInfo)
        QLog.log(QLog.LogTag.order, "onCreate" + orderInfo!!.orderId)
        // Records the push pool size at the moment the order is shown.
        ClickTracker.getInstance().onClick(pushOrderType.logTag, "pollsize","size="+OrderPushQueue.getInstance().poolSize)
        val orderCastSource = orderInfo?.pushType.toString()
        MobclickAgent.onEvent(this, "orderShow",orderCastSource)
        // Asks ActivityStack to remove the other order cast activities, so this newest push is the
        // one that stays.
        ActivityStack.getInstance().clearOtherOrderCastActivity(this)
        initMap()
    }

    // The map loads only when the button is pressed. Each press replaces map_container with a new
    // AMapFragment tagged by the order id. commitAllowingStateLoss lets the commit go through even
    // after the activity state has been saved.
    fun initMap() {
        btn_showmap.setOnClickListener {
            var transction = supportFragmentManager.beginTransaction()
            val fragment: Fragment = AMapFragment.newInstance()
            transction.replace(R.id.map_container, fragment, orderInfo!!.orderId).commitAllowingStateLoss()
        }
    }

    private var rightIconView: ImageView? = null
    // Inflates a fresh top_right_btn each time, replaces whatever the top-right container held,
    // and re-points rightIconView at the new image. The one-argument overload relies on that
    // field.
    fun setRightIcon(icon: Int, listener: SafeClickListener) {
        val topRightLayout = findViewById<View>(R.id.top_right_layout) as LinearLayout
        val topRightLayoutView = LayoutInflater.from(this).inflate(R.layout.top_right_btn, topRightLayout, false)
        rightIconView = topRightLayoutView.findViewById<View>(R.id.btn) as ImageView
        rightIconView?.setImageResource(icon)
        rightIconView?.setOnClickListener(listener)
        topRightLayout.removeAllViews()
        topRightLayout.addView(topRightLayoutView)
        topRightLayout.visibility = View.VISIBLE
    }

    // Changes only the image of the current rightIconView. It does nothing before the two-argument
    // overload has run once, which onCreate does first.
    fun setRightIcon(icon: Int) {
        if (rightIconView != null) {
            rightIconView!!.setImageResource(icon)
        }
    }


    // Delivered because onCreate registers this activity for Event.ShowProgressBar. It shows the
    // waiting dialog while a request runs.
    fun onEvent(ev: Event.ShowProgressBar) {
        startWaitingDialog(false)
    }

    /**
     * Order id, followed by the sub order's id when there is one.
     */
    val allOrderId: String?
        get() = orderInfo?.let {
            // Concatenates with no separator. Order "A1" with sub order "B2" gives "A1B2". A null
            // or empty sub-order id gives just "A1", and no order gives null.
            val orderId: String = it.orderId
            if (it.subOrder != null && !TextUtils.isEmpty(it.subOrder.orderId)) orderId + it.subOrder.orderId else orderId
        }

    /**
     * Picks the auto close / auto take delays for this order and starts the timer.
     */
    private fun scheduleAutoTimers() {
        // rewardShowTime replaces the 40 s close delay only when all of these hold: a plain
        // TTSOrder, not pair, not Xianlu, not carpool, auto grab and auto cancel both on, and the
        // filter not passed. autoGrabIfEligible requires the opposite filter result, so an order
        // that passes the filter keeps the 40 s default.
        if (pushOrderType == PushOrderType.TTSOrder && !OrderUtils.isPairOrder(orderInfo) && !OrderUtils.isXianluOrder(orderInfo)
                && !OrderUtils.isCarpoolOrder(orderInfo) && OrderUtils.isAutoGrabOpen() && OrderUtils.isAutoCancelOpen()
                && !OrderUtils.orderFilterPass(orderInfo)) {
            if (orderInfo!!.rewardShowTime != null && orderInfo!!.rewardShowTime > 0L) {
                DEFAULT_DELAY_MILL = orderInfo!!.rewardShowTime
            }
        }
        // A positive delayTime replaces the 10 s auto-take delay. delayTime 15000 makes
        // postDelayed wait 15000 ms. A null or non-positive value keeps the default.
        if (pushOrderType == PushOrderType.TTSDesignateOrder) {
            orderInfo!!.delayTime?.let {
                if (it > 0) {
                    DEFAULT_DELAY_MILL_AUTO_TAKE = it.toLong()
                }
            }
        }
        // Goes through timeoutHandler so it can pick the runnable by push kind. The message is
        // sent without delay and handled on a later loop pass. TTSAssignOrder posts nothing.
        val msg = Message()
        msg.what = startTimerCode
        timeoutHandler?.sendMessage(msg)
    }


    // Fills every view from the order once, from onCreate. It also decides whether the slider can
    // ever be used and whether the countdown starts.
    private fun bindOrder(info: TaskInfo) {
        setupCloseButton()
        setMatchOrderDesc()
        order1.setOrderInfo(info)
        if (info.rewardText != null && !TextUtils.isEmpty(info.rewardText)) {
            ll_rewardText.visibility = View.VISIBLE
            tv_rewardText.setText(info.rewardText)
        } else {
            ll_rewardText.visibility = View.GONE
        }
        // A pair order that has a subOrder takes its summary values from orderShow and shows the
        // sub order in the second card. Any other order shows its own info in order2 as well.
        var orderType: Int?
        var distance: Double?
        var duration: Double?
        var bookTime: String?
        if (OrderUtils.isPairOrder(info) && info.subOrder != null) {
            orderType = info.orderShow?.orderType
            distance = info.orderShow?.distance?.toDouble()
            duration = info.orderShow?.time
            bookTime = info.orderShow?.bookTime
            (findViewById<LinearLayout>(R.id.secondOrderContainer)).visibility = View.VISIBLE
            waitDes.text = info.orderShow?.waitDes
            order2.setOrderInfo(info.subOrder, true)
        } else {
            orderType = info.orderType
            distance = info.distance
            duration = info.time
            bookTime = info.bookTime
            order2.setOrderInfo(info, true)
        }
        // Only orderType 0 with a known duration shows the distance and time line. Any other type,
        // a null type or a null duration shows the booking date, week and time from bookTime
        // instead.
        if (orderType == null || orderType != 0 || duration == null) {
            date.text = DateUtils.formatDriverDate(mContext, bookTime)
            week.text = DateUtils.formatDriverWeek(mContext, bookTime)
            time.text = DateUtils.formatDriverTime(mContext, bookTime)
            disTime.visibility = View.GONE
            (findViewById<LinearLayout>(R.id.timeContainer)).visibility = View.VISIBLE
        } else {
            val format = mContext.getString(R.string.order_reser_distance_info)
            val distanceTimeText = String.format(format, distance.toString(), DateUtils.parseDoubleTime(duration))
            disTime.text = distanceTimeText
            disTime.visibility = View.VISIBLE
            (findViewById<LinearLayout>(R.id.timeContainer)).visibility = View.GONE
        }
        typeTxt.text = info.orderTypeName
        fillTags()
        updateBottomTip()
        // For grab and designated orders with takeOrderAvailable 0, the slider stays disabled with
        // no countdown and no release listener. Assign orders always get both.
        if (pushOrderType != PushOrderType.TTSAssignOrder && info.takeOrderAvailable == 0) {
            slideRightView.isSlider = false
        } else {
            slideRightView.setOnReleasedListener(slideReleaseListener)
            startCountdown(info)
        }
    }

    // Slider label for each push kind. OrderCountdownTimer appends " (Ns)" to it while counting.
    private fun actionText(): String {
        return when (pushOrderType) {
            PushOrderType.TTSAssignOrder -> "右滑收到"
            PushOrderType.TTSDesignateOrder -> "右滑接单"
            PushOrderType.TTSOrder -> "右滑抢单"
        }
    }

    // Labels are appended in a fixed order: guide price, VIP channel, child seat, cross city, star
    // 4 or 5, rewards, then high price signs. The container becomes visible only once a label is
    // added. With orderMatchType 2, the child seat and cross city flags may also come from
    // orderShow.
    private fun fillTags() {
        val orderInfo = orderInfo ?: return

        if (orderInfo.isGuidePrice == 1) {
            icoContainer.addView(createLabel("司机接引","#20ffffff","#20ffffff"))
            icoContainer.visibility = View.VISIBLE
        }

        if (orderInfo.isVIPChannel == 1) {
            icoContainer.addView(createLabel("专属通道","#20ffffff","#20ffffff"))
            icoContainer.visibility = View.VISIBLE
        }

        if ((orderInfo.orderMatchType == 2 && orderInfo.orderShow?.childSeatService == 1) ||
                orderInfo.childSeatService == 1) {
            icoContainer.addView(createLabel("儿童座椅","#20ffffff","#20ffffff"))
            icoContainer.visibility = View.VISIBLE
        }

        if ((orderInfo.orderMatchType == 2 && orderInfo.orderShow?.crossCity == 1) ||
                orderInfo.crossCity == 1) {
            //跨城
            icoContainer.addView(createLabel("跨城","#20ffffff","#20ffffff"))
            icoContainer.visibility = View.VISIBLE
        }


        when (orderInfo.orderStar) {
            4 -> {
                icoContainer.addView(createLabel("银牌单","#20ffffff","#20ffffff"))
                icoContainer.visibility = View.VISIBLE
            }
            5 -> {
                icoContainer.addView(createLabel("金牌单","#20ffffff","#20ffffff"))
                icoContainer.visibility = View.VISIBLE
            }
        }

        // With orderMatchType 2, orderShow.rewardList replaces rewardInfo when present. Null or
        // empty entries are skipped, and the others become red labels.
        val rewardList = arrayListOf<String?>()
        if (orderInfo.orderMatchType == 2) {
            if (orderInfo.orderShow?.rewardList != null) {
                rewardList.addAll(orderInfo.orderShow!!.rewardList)
            } else {
                rewardList.add(orderInfo.rewardInfo)
            }
        } else {
            rewardList.add(orderInfo.rewardInfo)
        }

        rewardList.forEach {
            if (!TextUtils.isEmpty(it)) {
                icoContainer.addView(createLabel(it!!, "#FF5F5F", "#FF5F5F"))
                icoContainer.visibility = View.VISIBLE
            }
        }


        // highPriceSign entries are added the same way after the rewards, also skipping null or
        // empty ones.
        val rewardList2 = arrayListOf<String?>()
        if (this.orderInfo != null) {
            if (this.orderInfo!!.highPriceSign != null) {
                rewardList2.addAll(this.orderInfo!!.highPriceSign!!)
            }
        }

        rewardList2.forEach {
            if (!TextUtils.isEmpty(it)) {
                icoContainer.addView(createLabel(it!!, "#FF5F5F", "#FF5F5F"))
                icoContainer.visibility = View.VISIBLE
            }
        }
    }

    // Inflated without a parent. The background must be a GradientDrawable, and its fill is set
    // from colorValue in "#AARRGGBB" form, so "#20ffffff" is white with alpha 0x20.
    private fun createLabel(text:String,colorValue:String,borderColor:String):TextView{
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_label_two, null) as TextView
        var background = view.background
        var gradientDrawable = background as GradientDrawable

        gradientDrawable.setColor(Color.parseColor(colorValue))
        view.text = text
        return view
    }

    private fun setupCloseButton() {
        // INVISIBLE rather than GONE keeps the layout space while leaving assign orders without a
        // way to close.
        close.visibility = if (pushOrderType == PushOrderType.TTSAssignOrder) {
            View.INVISIBLE
        } else {
            View.VISIBLE
        }
        close.setOnClickListener(onClickListener)

    }

    private fun setMatchOrderDesc() {
        // The match tip line is shown only when matchOrderTips is non-empty.
        if (TextUtils.isEmpty(orderInfo?.matchOrderTips)) {
            martch_order_desc.visibility = View.GONE
        } else {
            martch_order_desc.text = orderInfo?.matchOrderTips
            martch_order_desc.visibility = View.VISIBLE
        }

    }

    // takeOrderComment wins whenever it is non-empty. Otherwise assign orders show the fixed point
    // award tip, and the other kinds hide the area.
    private fun updateBottomTip() {
        if (!TextUtils.isEmpty(orderInfo?.takeOrderComment)) {
            bottomTipView.visibility = View.VISIBLE
            bottomTip.text = orderInfo?.takeOrderComment
        } else {
            if (pushOrderType == PushOrderType.TTSAssignOrder) {
                bottomTipView.visibility = View.VISIBLE
                bottomTip.text = getString(R.string.point_award_tips)
            } else {
                bottomTipView.visibility = View.GONE
            }
        }
    }


    // Shared listener for the close button, wrapped in SafeClickListener.
    val onClickListener: SafeClickListener
        get() = onClickListenerHolder


    private val onClickListenerHolder = SafeClickListener(object : View.OnClickListener {

        override fun onClick(v: View) {
            // Designated orders send a refuse request, and the screen closes only when the
            // ORDER_REFUSE reply arrives. Grab orders close at once through onBackPressed. Assign
            // orders get no action.
            when (v.id) {
                R.id.close -> {
                    if (pushOrderType == PushOrderType.TTSDesignateOrder) {
                        refuseOrder()
                        if (orderInfo?.subOrder != null && !TextUtils.isEmpty(orderInfo!!.subOrder!!.orderId)) {
                            ClickTracker.getInstance().onClick(pushOrderType.logTag, "btnRefuse", "orderId=" + orderInfo!!.orderId + "_matchType" + orderInfo!!.orderMatchType + "_subOrderId=" + orderInfo!!.subOrder!!.orderId + "_duid=" + orderInfo!!.duid)
                        } else {
                            ClickTracker.getInstance().onClick(pushOrderType.logTag, "btnRefuse", "orderId=" + orderInfo!!.orderId + "_matchType" + orderInfo!!.orderMatchType + "_duid=" + orderInfo!!.duid)
                        }
                    } else if (pushOrderType == PushOrderType.TTSOrder) {
                        if (orderInfo != null) {
                            ClickTracker.getInstance().onClick(pushOrderType.logTag, "closeDown", "orderId=" + orderInfo!!.orderId + "_matchType=" + orderInfo!!.orderMatchType + "_duid=" + orderInfo!!.duid)
                        }
                        onBackPressed()
                    }
                }
            }
        }
    })

    // Sends the refuse request with request code 10 to this activity's onHttpResult. Sub-order
    // fields are added only when a subOrder exists, with subTipPrice falling back to 0.0.
    private fun refuseOrder() {
        val refuse = orderInfo ?: return
        val param = OrderRefuseParam()
        param.driverId = DriverApplication.getLoginEngine().driverId
        param.phoneSign = DriverApplication.getLoginEngine().phoneSign
        param.orderId = refuse.orderId
        param.duid = refuse.duid
        param.times = refuse.times
        param.type = OrderRefuseParam.ORDER_REFUES
        if (refuse.subOrder != null) {
            param.subOrderId = refuse.subOrder?.orderId
            param.subDuid = refuse.subOrder?.duid
            param.subTipPrice = refuse.subOrder?.tipPrice ?: 0.0
        }
        param.orderMatchType = refuse.orderMatchType
        param.clickFrom = OrderUtils.getOrderFrom(refuse.pushType)
        RequestSender.getInstance(mContext).startRequest(param, ServiceMap.ORDER_REFUSE, 10, this)
    }

    // Recomputed on every read. pushType 28 or 1 gives TTSOrder, and 20 or 33 gives
    // TTSDesignateOrder. Any other value, or a null pushInfo, gives TTSAssignOrder.
    val pushOrderType: PushOrderType
        get() = when {
            pushInfo == null -> PushOrderType.TTSAssignOrder
            pushInfo?.pushType == 28 || pushInfo?.pushType == 1 -> PushOrderType.TTSOrder
            pushInfo?.pushType == 20 || pushInfo?.pushType == 33 ->
                PushOrderType.TTSDesignateOrder
            else -> PushOrderType.TTSAssignOrder
        }

    // Used by checkBaodanTips. It opens the order setting tips dialog with its title, two content
    // strings and the settings button text.
    private fun showOrderGrabTips() {
        val title = getString(R.string.order_grab_tips_title)
        val content1 = getString(R.string.order_grab_tips_content1)
        val content2 = getString(R.string.order_grab_tips_content2)
        val btnText = getString(R.string.go_to_setting)
        BaseDialogActivity.showOrderSettingTips(this, title, content1, content2, btnText)
    }

    // Shows the insurance dialog with the server text and the login engine's selling URL.
    private fun showInsuranceDialog(summerText: String, insuranceUrl: String) {
        BaseDialogActivity.show(this, getString(R.string.sell_insurance_online), summerText, insuranceUrl, true, getString(R.string.check_insurance))
    }


    // Back does nothing for assign orders that came with a pushInfo, so those close only through
    // slide confirmation. Every other case finishes and stops speech.
    override fun onBackPressed() {
        if (pushInfo != null && pushOrderType == PushOrderType.TTSAssignOrder) {
            return
        }
        finishThis(true, false)
    }

    // The countdown is cancelled unless onFinish already set remainTimer to 0. Messages still
    // queued on timeoutHandler reach handleMessage, which returns once isFinishing is true.
    override fun onDestroy() {
        orderInfo?.orderId?.let {
            QLog.log(QLog.LogTag.order, "order close|orderId = " + orderInfo!!.orderId)
        }
        if (countdownTimer != null && (orderInfo == null || orderInfo?.remainTimer != 0L)) {
            countdownTimer!!.cancel()
        }

        delayHandler?.removeCallbacks(autoCloseRunnable)
        countdownTimer = null
        timeoutHandler = null
        delayHandler = null
        super.onDestroy()
    }

    // Used when an order is parked in the filter queue. It stops speech and removes the pending
    // auto-close so the screen stays open.
    private fun cancelAutoClose() {
        TtsPlayer.getInstance().stop()
        delayHandler?.removeCallbacks(autoCloseRunnable)
    }

    // Message codes for ttsHandler. They carry TTS start, finish and error from the callbacks to
    // the handler.
    private var speakingCode = 0
    private val doneCode = 1
    private val errorCode = 2

    // TtsCallback methods post here, so the icon and animation change on this handler's looper.
    // The speaking case checks isSpeaking again when handled, so a start that was already followed
    // by a finish does not restart the animation.
    private val ttsHandler = object : Handler(Looper.myLooper()) {
        override fun handleMessage(msg: Message) {
            kotlin.run {
                if (msg.what == speakingCode) {
                    if (TtsPlayer.getInstance().isSpeaking) {
                        startVoiceAnim()
                    }
                } else if (msg.what == errorCode || msg.what == doneCode) {
                    kotlin.run {
                        frameAnimationDrawable?.run {
                            if (isRunning) {
                                stop()
                            }
                        }
                        setRightIcon(R.drawable.ic_voice03)
                    }

                }
            }
        }
    }

    // The countdown that locks the slider. Created by startCountdown, and cancelled and cleared in
    // onDestroy.
    private var countdownTimer: OrderCountdownTimer? = null
    private var countdownMillis: Long = 0

    private var delayHandler: Handler? = null
    private val startTimerCode = 1

    // Delays in milliseconds: 40000 before auto-close and 10000 before auto-take.
    // scheduleAutoTimers may overwrite them per order before it sends the start message.
    private var DEFAULT_DELAY_MILL: Long = 40 * 1000
    private var DEFAULT_DELAY_MILL_AUTO_TAKE: Long = 10 * 1000

    // Grab orders always get auto-close. Designated orders get auto-close when IVR is on and
    // auto-take otherwise. Any earlier auto-close post is removed first, so there is only one
    // pending auto-close.
    private var timeoutHandler: Handler? = object : Handler(Looper.myLooper()) {
        override fun handleMessage(msg: Message) {
            if (isFinishing) return

            if (msg.what == startTimerCode) {
                kotlin.run {
                    delayHandler?.removeCallbacks(autoCloseRunnable)
                    if (pushOrderType == PushOrderType.TTSOrder) {
                        delayHandler?.postDelayed(autoCloseRunnable, DEFAULT_DELAY_MILL)
                    } else if (pushOrderType == PushOrderType.TTSDesignateOrder) {
                        if (DriverPrefs.isIvrOpen()) {
                            delayHandler?.postDelayed(autoCloseRunnable, DEFAULT_DELAY_MILL)
                        } else {
                            delayHandler!!.postDelayed(autoTakeRunnable, DEFAULT_DELAY_MILL_AUTO_TAKE)
                        }
                    }

                }
            }
        }
    }

    /**
     * 10秒后默认自动接单
     */
    private val autoTakeRunnable = Runnable {
        // takeOrder(1) marks this as the delayed automatic take. The isFinishing check makes a
        // post that outlives the screen do nothing.
        kotlin.run {
            if (isFinishing) return@run

            takeOrder(1)
        }

    }


    // Logs the delay that actually applied, using for designated orders the same IVR test that
    // timeoutHandler used, and then goes back. Assign orders are never posted here.
    private val autoCloseRunnable = Runnable {
        kotlin.run {
            if (isFinishing) return@run

            when (pushOrderType) {
                PushOrderType.TTSOrder -> {
                    if (orderInfo != null) {
                        ClickTracker.getInstance().onClick(pushOrderType.logTag, "autoClose", "orderId=" + orderInfo!!.orderId + "_matchType=" + orderInfo!!.orderMatchType + "_duid=" + orderInfo!!.duid + "_closeTime=" + DEFAULT_DELAY_MILL)
                    }
                    onBackPressed()
                }
                PushOrderType.TTSDesignateOrder -> {
                    if (orderInfo != null) {
                        ClickTracker.getInstance().onClick(pushOrderType.logTag, "autoClose", "orderId=" + orderInfo!!.orderId + "_matchType=" + orderInfo!!.orderMatchType + "_duid=" + orderInfo!!.duid + "_closeTime=" + if (DriverPrefs.isIvrOpen()) DEFAULT_DELAY_MILL else DEFAULT_DELAY_MILL_AUTO_TAKE)
                    }
                    onBackPressed()
                }
                PushOrderType.TTSAssignOrder -> {}
            }
        }
    }


    // Inner class, so its ticks can drive this activity's slider and order. interval keeps the
    // tick length that startCountdown chose.
    private inner class OrderCountdownTimer(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

        private var interval: Long = 1000
        private val tickHandler = TickHandler()

        /**
         * Message 1 forces a last onTick(0). CountDownTimer does not tick again once less than one
         * interval remains, so without it the final count would never show.
         */
        private inner class TickHandler : Handler() {

            override fun handleMessage(msg: Message) {
                when (msg.what) {
                    1 -> onTick(0)
                }
            }
        }

        init {
            this.interval = countDownInterval
        }

        /**
         * Each tick keeps the slider locked, stores the remaining time on the order, and shows the
         * number of remaining intervals. With interval 7500 and 14990 ms left: 14990/7500 + 1 = 2,
         * shown as "(2s)". Because sec is 2, a message after 7500 ms runs onTick(0), giving 0/7500
         * + 1 = 1, shown as "(1s)".
         */
        override fun onTick(millisUntilFinished: Long) {
            if (slideRightView.isSlider) {
                slideRightView.isSlider = false
            }
            orderInfo!!.remainTimer = millisUntilFinished
            val sec = (millisUntilFinished / interval).toInt() + 1
            slideRightViewText.text = actionText() + " (" + sec + "s)"
            if (sec == 2) {
                tickHandler.sendEmptyMessageDelayed(1, interval)
            }
        }

        /**
         * Setting remainTimer to 0 lets onDestroy skip the cancel. The slider unlocks with the
         * plain label, and an eligible order is then grabbed automatically.
         */
        override fun onFinish() {
            (findViewById<RelativeLayout>(R.id.get_order_ll_slide)).setBackgroundResource(R.drawable.cast_order_buttom_ready_bg)
            orderInfo!!.remainTimer = 0
            slideRightView.isSlider = true
            slideRightViewText.text = actionText()
            autoGrabIfEligible()
        }

    }


    private val slideReleaseListener = object : SlideRightView.OnReleasedListener {
        // onDone("") resets the speech icon and animation through ttsHandler. Assign orders are
        // confirmed and closed with the connect dialog. Other kinds send takeOrder(0) and wait for
        // onHttpResult to decide whether to close.
        override fun onReleased() {
            onDone("")
            if (pushOrderType == PushOrderType.TTSAssignOrder) {
                confirmOrder()//确认调度单
                finishThis(true, true)
            } else {
                takeOrder(0)
                if (orderInfo?.subOrder != null && !TextUtils.isEmpty(orderInfo!!.subOrder!!.orderId)) {
                    ClickTracker.getInstance().onClick(pushOrderType.logTag, "btnGrab", "orderId=" + orderInfo!!.orderId + "_matchType=" + orderInfo!!.orderMatchType + "_subOrderId=" + orderInfo!!.subOrder!!.orderId + "_duid=" + orderInfo!!.duid)
                } else {
                    ClickTracker.getInstance().onClick(pushOrderType.logTag, "btnGrab", "orderId=" + orderInfo!!.orderId + "_matchType=" + orderInfo!!.orderMatchType + "_duid=" + orderInfo!!.duid)
                }
            }

        }
    }


    // Sends ORDER_CONFIRM with request code 1. onHttpResult has no branch for this API, and the
    // slide listener finishes the screen right after the call.
    private fun confirmOrder() {//确认收到调度单
        val param = OrderTakeParam()
        param.driverId = DriverApplication.getLoginEngine().driverId
        param.phoneSign = DriverApplication.getLoginEngine().phoneSign
        param.orderId = orderInfo!!.orderId
        RequestSender.getInstance(mContext).startRequest(param, ServiceMap.ORDER_CONFIRM, 1, this)
    }


    // Throws if called before onCreate has set the order, or after it found none.
    override fun getTaskInfo(): TaskInfo {
        return orderInfo!!
    }

    // auto records the trigger: 0 for a slide, 1 for the delayed auto-take and 2 for the auto grab
    // when the countdown ends. inGb is set only when a current location exists. The reply comes
    // back to onHttpResult under request code 10.
    private fun takeOrder(auto: Int) {
        val realInfo = orderInfo!!
        val takeParam = OrderTakeParam()
        takeParam.driverId = DriverApplication.getLoginEngine().driverId
        takeParam.phoneSign = DriverApplication.getLoginEngine().phoneSign
        takeParam.orderId = realInfo.orderId
        takeParam.longitude = DriverApplication.getTransferEngine().longitude
        takeParam.latitude = DriverApplication.getTransferEngine().latitude
        if (DriverApplication.getTransferEngine().currentLocation != null) {
            takeParam.inGb = DriverApplication.getTransferEngine().currentLocation.gb
        }
        takeParam.encryptTimeStamp = realInfo.encryptTimeStamp
        takeParam.randomNum = "0"
        takeParam.clickFrom = OrderUtils.getOrderFrom(realInfo.pushType)
        takeParam.noReCode = realInfo.noReCode
        takeParam.duid = realInfo.duid
        takeParam.oldDuid = realInfo.oldDuid
        takeParam.tipPrice = realInfo.tipPrice
        takeParam.auto = auto
        if (realInfo.subOrder != null) {
            takeParam.subOrderId = realInfo.subOrder?.orderId
            takeParam.subDuid = realInfo.subOrder?.duid
            takeParam.subTipPrice = realInfo.subOrder?.tipPrice ?: 0.0
        }
        takeParam.orderMatchType = realInfo.orderMatchType
        takeParam.location = JSON.toJSONString(LocationUtil.getCurrentLocation(mContext))

        RequestSender.getInstance(mContext).startRequest(takeParam, ServiceMap.ORDERTAKEN, 10, this)
    }


    // With extraFlag set, no sound or new speech starts; speech already playing gets the animation
    // and this listener. Otherwise sound 1 plays, and castInfo is spoken only if the voice setting
    // is on (default on).
    private fun playVoice(orderInfo: TaskInfo?) {
        if (this.extraFlag) {
            kotlin.run {
                if (TtsPlayer.getInstance().isSpeaking) {
                    startVoiceAnim()
                    TtsPlayer.getInstance().setOnTTSPlayerListener(this)
                } else {
                    setRightIcon(R.drawable.ic_voice03)
                }
            }
        } else {
            SoundPlayer.play(1)
            if (orderInfo != null && AccountSettings.getMySettingBoolean(mContext, AccountSettings.AccountField.OPEN_VOICE, true)) {
                TtsPlayer.getInstance().play(orderInfo.castInfo, this)
            } else {
                setRightIcon(R.drawable.ic_voice03)
            }
        }

    }


    // The three callbacks only log and forward, with the utterance id in obj. ttsHandler does not
    // read obj.
    override fun onStart(utteranceId: String?) {
        QLog.log(QLog.LogTag.order, ">>>>>>>onStart>>>>>" + utteranceId)
        val msg = Message()
        msg.what = speakingCode
        msg.obj = utteranceId
        ttsHandler.sendMessage(msg)
    }

    override fun onDone(utteranceId: String?) {
        QLog.log(QLog.LogTag.order, ">>>>>>>done>>>>>" + utteranceId)
        val msg = Message()
        msg.what = doneCode
        msg.obj = utteranceId
        ttsHandler.sendMessage(msg)
    }

    override fun onError(utteranceId: String?) {
        QLog.log(QLog.LogTag.order, ">>>>>>>onError>>>>>" + utteranceId)
        val msg = Message()
        msg.what = errorCode
        msg.obj = utteranceId
        ttsHandler.sendMessage(msg)
    }

    // The animated drawable must be set on the current rightIconView first, because the
    // AnimationDrawable is read back from that view before starting.
    private fun startVoiceAnim() {
        setRightIcon(R.drawable.tts_voice_anim)
        frameAnimationDrawable = rightIconView?.drawable as AnimationDrawable?
        frameAnimationDrawable?.start()
    }

    // Handles only ORDERTAKEN and ORDER_REFUSE replies. Other APIs get only the superclass
    // handling.
    override fun onHttpResult(data: NetworkTask?) {
        super.onHttpResult(data)
        if (data == null) {
            return
        }
        val serviceMap = data.serviceMap
        if (serviceMap.apiName == ServiceMap.ORDERTAKEN.apiName) { //抢单
            // A bstatus code of Int.MIN_VALUE is treated as a network failure: toast, then back.
            if (data.result?.bstatus != null && data.result.bstatus.code == Int.MIN_VALUE) {
                ToastUtil2.showFailed(mContext, mContext.getString(R.string.network_failed))
                onBackPressed()
            } else if (data.isSuccess) {
                // On success with data, the returned status is copied onto the order, and onto the
                // sub order for pair orders, before the order leaves the queue with -16.
                val busyResult = data.result as OrderTakeResult
                if (busyResult.data != null) {
                    OrderUtils.showDriverCasteScoreAddView(busyResult.data.rewardScore, pushOrderType.logTag)
                    orderInfo!!.orderDriverId = DriverApplication.getLoginEngine().driverId
                    orderInfo!!.orderStatus = busyResult.data.orderStatus
                    orderInfo!!.orderStatusName = busyResult.data.orderStatusName
                    orderInfo!!.driverTakenTime = busyResult.data.takenTime
                    if (OrderUtils.isPairOrder(orderInfo)) {
                        if (orderInfo!!.subOrder != null) {
                            orderInfo!!.subOrder!!.orderDriverId = DriverApplication.getLoginEngine().driverId
                            orderInfo!!.subOrder!!.orderStatus = busyResult.data.orderStatus
                            orderInfo!!.subOrder!!.orderStatusName = busyResult.data.orderStatusName
                            orderInfo!!.subOrder!!.driverTakenTime = busyResult.data.takenTime
                        }
                    }

                    OrderUtils.removeOrderFromQueue(orderInfo, -16)

                    // filterFlag 0 or 1: success dialog, status event, and all orders removed. The
                    // CRM overlay opens only for orderType 0 and only while no CRM is showing, and
                    // the isShowCRM flag it sets blocks later ones. Then come the insurance dialog
                    // when both the text and the URL exist, the grab tips, and a finish that keeps
                    // speech running.
                    if (busyResult.data.filterFlag == 1 || busyResult.data.filterFlag == 0) {
                        OrderSuccessDialog.show(orderInfo)

                        OrderUtils.sendTaskIngStatusChangedEvent(orderInfo)
                        OrderUtils.removeAllOrderFromQueue(orderInfo, -17)
                        if (!DriverApplication.isShowCRM && !ActivityStack.getInstance().isCRMShow && !ActivityStack.getInstance().isNeedNotPlayOrder) {
                            if (orderInfo!!.orderType == 0) {
                                DriverApplication.isShowCRM = true
                                CRMOverlayMapActivity.show(this, orderInfo)
                            }
                        }
                        if (busyResult.data != null && !TextUtils.isEmpty(busyResult.data.insuranceComment)) {
                            val url = DriverApplication.getLoginEngine().sellingUrl
                            if (!TextUtils.isEmpty(url)) {
                                val summerText = busyResult.data.insuranceComment
                                showInsuranceDialog(summerText, url)
                            }
                        }
                        checkBaodanTips()
                        finishThis(false, false)
                    } else if (busyResult.data.filterFlag == 2) {
                        cancelAutoClose()
                        orderInfo!!.extraTime = busyResult.data.extraTime
                        orderInfo!!.clickFrom = OrderUtils.getOrderFrom(orderInfo!!.pushType)
                        FilterOrderQueue.getInstance().addFilterOrder(orderInfo)
                        orderActive = false
                        if (busyResult.data != null && !TextUtils.isEmpty(busyResult.data.insuranceComment)) {
                            val url = DriverApplication.getLoginEngine().sellingUrl
                            if (!TextUtils.isEmpty(url)) {
                                val summerText = busyResult.data.insuranceComment
                                showInsuranceDialog(summerText, url)
                            }
                        }
                        checkBaodanTips()

                    }
                } else {
                    // Success without data closes: grab orders through back, others directly, and
                    // both stop speech.
                    if (pushOrderType == PushOrderType.TTSOrder) {
                        onBackPressed()
                    } else {
                        finishThis(true, false)
                    }

                }
            } else {
                // Failure: the server description is spoken, delFlag 1 drops the order, and code
                // 3060 may show the insurance dialog. finishThis(false, false) does not stop
                // TtsPlayer.
                if (data.result?.bstatus != null && !TextUtils.isEmpty(data.result?.bstatus?.des)) {
                    KefuNavigator.playOperationResultTTS(DriverApplication.getContext(), data?.result?.bstatus?.des, false, this)
                }
                if (data.result is OrderTakeResult) {
                    val busyResult = data.result as OrderTakeResult
                    if (busyResult.data != null && busyResult.data.delFlag == 1) {
                        OrderUtils.removeOrderFromQueue(orderInfo, -18)
                    } else if (busyResult.data != null && data.result?.bstatus?.code == 3060) {
                        val url = DriverApplication.getLoginEngine().sellingUrl
                        if (!TextUtils.isEmpty(busyResult.data.insuranceComment) && !TextUtils.isEmpty(url)) {
                            val summerText = busyResult.data.insuranceComment
                            showInsuranceDialog(summerText, url)
                        }
                    }
                }
                finishThis(false, false)
            }
        } else if (serviceMap.apiName == ServiceMap.ORDER_REFUSE.apiName) {
            // Refuse replies close the screen whether or not they succeed. A toast appears only
            // for a successful reply with non-empty tips.
            if (data.isSuccess) {
                val refuseResult = data.result as OrderRefuseResult
                if (refuseResult.data != null && refuseResult.data.tips != null && "" != refuseResult.data.tips) {
                    ToastUtil2.showSuccess(this, refuseResult.data.tips)
                }
            }
            finishThis(true, false)
        }
    }

    // Only for grab orders that are pair orders or orderMatchType 1. The tips show when the driver
    // is not isBaodanDriver and the tips setting is still false.
    private fun checkBaodanTips() {
        if (pushOrderType == PushOrderType.TTSOrder) {
            if (OrderUtils.isPairOrder(orderInfo) || orderInfo!!.orderMatchType == 1) {
                if (!LoginEngine.getInstance(this).isBaodanDriver && !AccountSettings.getMySettingBoolean(this, AccountSettings.AccountField.ORDER_GRAB_SETTINGS_TIPS, false)) {
                    showOrderGrabTips()
                }
            }
        }
    }


    private var orderActive = false

    // Number of countdown steps: 0 for no time, 1 for up to 1000 ms, otherwise the first decimal
    // digit plus one, capped at 5. 2500 gives 3, 15000 gives 2 and 9000 gives 5. A parse failure
    // gives 5.
    private fun calcLevel(time: Long): Int {
        var level: Int
        if (time <= 0) {
            level = 0
        } else {
            if (time <= 1000) {
                level = 1
            } else {
                try {
                    val tmp = (1 + time.toString().substring(0, 1).toInt()) as Int
                    if (tmp > 5) {
                        level = 5
                    } else {
                        level = tmp
                    }
                } catch (e: Exception) {
                    level = 5
                }
            }
        }
        return level
    }

    // Rounds the time up to a multiple of the level so the interval divides it evenly. 30001 ms
    // gives level 4 and remainder 1, so millis becomes 30004 and the interval 7501. 0 ms gives
    // level 0, with millis 0 and the interval left at 1000.
    private fun startCountdown(orderInfo: TaskInfo) {

        countdownMillis = orderInfo.remainTimer
        var millis = countdownMillis
        val level = calcLevel(millis)
        var interval: Long = 1000
        if (level > 0) {
            val remains = millis % level
            if (remains > 0) {
                millis += (level - remains)
            }
            interval = millis / level
        }

        countdownTimer = OrderCountdownTimer(millis, interval)
        countdownTimer!!.start()
    }

    // Grabs with auto code 2 only for single orders that are neither Xianlu nor carpool, when auto
    // grab is on and the filter passes.
    private fun autoGrabIfEligible() {
        if ((!OrderUtils.isPairOrder(orderInfo)) && (!OrderUtils.isXianluOrder(orderInfo)) && (!OrderUtils.isCarpoolOrder(orderInfo)) && OrderUtils.isAutoGrabOpen() && OrderUtils.orderFilterPass(orderInfo)) {
            takeOrder(2)
        }
    }

    // stopTTS chooses whether speech is cut. Sound 1 always stops, and this activity always leaves
    // ActivityStack before the event is posted.
    fun finishThis(stopTTS: Boolean, showConnectDialog: Boolean) {
        if (stopTTS) {
            TtsPlayer.getInstance().stop()
        }
        SoundPlayer.stop(1)
        ActivityStack.getInstance().pop(this)
        // Posts 2 when an assign order closes and 1 for the other kinds.
        ActivityEventBus.getInstance().post(if (pushOrderType == PushOrderType.TTSAssignOrder) 2 else 1)
        if (pushOrderType == PushOrderType.TTSAssignOrder && showConnectDialog) {
            OrderSuccessDialog.show(orderInfo, 1)
        }

        // The welcome jump happens only when no connect dialog is shown, so the assign
        // confirmation dialog is not covered by it.
        if (!showConnectDialog && ActivityStack.getInstance().shouldJump2Main()) {
            WelcomeActivity.show(this)
        }
        // overridePendingTransition must follow finish() to replace the default exit with the
        // slide-up animation.
        finish()
        overridePendingTransition(R.anim.hold, R.anim.slide_up_out)
    }

    // Posts bidPrice with the order and sub-order ids, duid values, speed pack count and source.
    // Both the failure and the success callbacks toast bstatus.des and close the screen with
    // speech stopped.
    fun onSelectSpeedItem(speedCount: Int, from: Int) {//买速度包
        val param = RequestParams()
        param.put("orderId", orderInfo?.orderId)
        param.put("orderMatchType", orderInfo?.orderMatchType)
        param.put("subOrderId", orderInfo?.subOrder?.orderId)
        param.put("speedPacksNum", speedCount)
        param.put("duid", orderInfo?.duid)
        param.put("from", from)
        param.put("subDuid", orderInfo?.subOrder?.duid)

        HttpClient2.getInstance().post(this, ServiceMap.bidPrice, param, object : HttpClient2.HttpCallback<BaseResult> {
            override fun onHttpStart() {

            }

            override fun onHttpFail(result: BaseResult?) {
                result?.run {
                    ToastUtil2.show(result.bstatus.des)
                }
                finishThis(true, false)
            }

            override fun onHttpResult(result: BaseResult?) {
                result?.run {
                    ToastUtil2.show(result.bstatus.des)
                }
                finishThis(true, false)
            }
        })
    }

    // Opens the dialog only when the result carries this screen's order id and the activity is not
    // finishing. A null result, null data, a null id or another order's id is ignored.
    fun showBidPriceDialog(result: OrderTakeResult?) {
        val isSameOrder = result != null && result.data != null && result.data.orderId != null && result.data.orderId == orderInfo?.orderId
        if (isSameOrder && !isFinishing) {
            BidPriceDialog.show(supportFragmentManager, result?.data)
        }
    }

    // Umeng page start. It must stay paired with onPageEnd in onPause under the same
    // "orderCastActivity" name.
    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
        MobclickAgent.onPageStart("orderCastActivity")
    }

    // Ends the Umeng page that onResume started, under the same name.
    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
        MobclickAgent.onPageEnd("orderCastActivity")
    }


}
