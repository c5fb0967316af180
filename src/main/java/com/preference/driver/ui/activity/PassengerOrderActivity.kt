/*
 * Shows a buy-on-behalf order and lets the driver contact the passenger or report whether the
 * goods were bought. The task info and a can-buy flag arrive through the intent. All three buttons
 * start disabled and are enabled only once a reply is bound. The detail, not-bought and
 * already-bought replies all go through the same binding method, so each action redraws the screen
 * from the order the server returns. The buy buttons need both the can-buy flag and goods status
 * 1, while the contact button needs only the flag.
 */
package com.preference.driver.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.preference.driver.DriverApplication
import com.preference.driver.R
import com.preference.driver.data.response.PassengerOrderResult
import com.preference.driver.data.response.TaskListResult
import com.preference.driver.data.send.OrderParam
import com.preference.driver.git.inject.ViewInject
import com.preference.driver.http.NetworkTask
import com.preference.driver.http.RequestSender
import com.preference.driver.http.ServiceMap
import com.preference.driver.listener.SafeClickListener
import com.preference.driver.tools.ConfirmCallback
import com.preference.driver.tools.DialogUtils
import com.preference.driver.tools.OrderUtils

import java.io.Serializable

class PassengerOrderActivity : BaseActivity, View.OnClickListener {

    @ViewInject(R.id.order_status)
    private var orderStatusView: TextView? = null

    @ViewInject(R.id.buy_fee)
    private var buyFeeView: TextView? = null

    @ViewInject(R.id.order_price)
    private var orderPriceView: TextView? = null

    @ViewInject(R.id.order_info_view)
    private var orderInfoView: TextView? = null

    @ViewInject(R.id.contact_passenger_btn)
    private var contactPassengerButton: View? = null

    @ViewInject(R.id.no_buy_btn)
    private var noBuyButton: Button? = null

    @ViewInject(R.id.bought_btn)
    private var boughtButton: Button? = null

    /**
     * Held for the whole screen: its orderId feeds every request, and the object itself is passed
     * to the contact helper.
     */
    private var info: TaskListResult.TaskInfo? = null
    /**
     * Read once from the intent, defaulting to false when absent. It gates every button in
     * bindOrderInfo.
     */
    private var canBuy = false

    constructor() : super() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_passenger_order)
        initTopbar()
        // This runs before any data arrives, so nothing can be clicked until a reply is bound.
        disableButtons()
        // A missing extra leaves info null, and the detail request then goes out with a null order
        // id.
        info = intent.getSerializableExtra("OrderInfo") as TaskListResult.TaskInfo?
        canBuy = intent.getBooleanExtra("CanBuy", false)
        requestOrderDetail(info?.orderId)
    }

    private fun initTopbar() {
        title = "代买订单"
        topbar.setLeftIcon(R.drawable.navi_back_s, SafeClickListener(View.OnClickListener { onBackPressed() }))
    }

    /**
     * 界面初次进来需要禁止所有按钮点击，只有数据请求回来并正确解析之后才可以点击
     */
    private fun disableButtons() {
        contactPassengerButton?.setEnabled(false)
        noBuyButton?.setEnabled(false)
        boughtButton?.setEnabled(false)
    }

    /**
     * 订单数据绑定
     */
    private fun bindOrderInfo(info: PassengerOrderResult.OrderInfo?) {
        orderStatusView?.setText(info?.goodsStatusDesc)
        buyFeeView?.setText(info?.goodsServicePrice.toString() + "元")
        orderPriceView?.setText(info?.userGoodsPrice.toString() + "元")
        orderInfoView?.setText(info?.userGoodsDetail)
        // When the flag is set, the contact button is always enabled, and the buy buttons depend
        // on goods status. The listeners wrap this activity, so clicks are routed to onClick.
        if (canBuy) {
            contactPassengerButton?.setEnabled(true)
            contactPassengerButton?.setOnClickListener(SafeClickListener(this))
            if (info != null && info.goodsStatus != null && info.goodsStatus == 1
            ) {
                noBuyButton?.setEnabled(true)
                boughtButton?.setEnabled(true)
                noBuyButton?.setOnClickListener(SafeClickListener(this))
                boughtButton?.setOnClickListener(SafeClickListener(this))
            } else {
                noBuyButton?.setEnabled(false)
                boughtButton?.setEnabled(false)
            }
        } else {
            contactPassengerButton?.setEnabled(false)
            noBuyButton?.setEnabled(false)
            boughtButton?.setEnabled(false)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.contact_passenger_btn -> {
                // The dialog type is set on the shared info object before that object is handed to
                // the contact helper.
                info?.connectDialogShowType = 1
                OrderUtils.contactPassenger(this, info, "app_dmdd", 0)
            }
            R.id.no_buy_btn -> {
                // The request is sent only when the user confirms, and dismissing the dialog sends
                // nothing.
                DialogUtils.showConfirmDialog(this, getString(R.string.kindly_reminder), getString(R.string.can_not_buy_tips), object : ConfirmCallback() {
                    override fun callback(okEvent: Boolean) {
                        if (okEvent) requestNotBought(info?.orderId)
                    }
                })
            }
            R.id.bought_btn -> {
                DialogUtils.showConfirmDialog(this, getString(R.string.kindly_reminder), getString(R.string.has_bought_tips), object : ConfirmCallback() {
                    override fun callback(okEvent: Boolean) {
                        if (okEvent) requestAlreadyBought(info?.orderId)
                    }
                })
            }
            else -> {}
        }
    }

    private fun requestOrderDetail(orderId: String?) {
        val param = OrderParam()
        param.phoneSign = DriverApplication.getLoginEngine().getPhoneSign()
        param.driverId = DriverApplication.getLoginEngine().getDriverId()
        param.orderId = orderId
        // The reply is routed to onHttpResult on this activity.
        RequestSender.getInstance(this).startRequest(param, ServiceMap.PASSENGER_ORDER_DETAIL, 10, this)
    }

    /**
     * This uses the same parameters as the detail request, and only the service differs. Its reply
     * is bound just like a detail reply.
     */
    private fun requestNotBought(orderId: String?) {
        val param = OrderParam()
        param.phoneSign = DriverApplication.getLoginEngine().getPhoneSign()
        param.driverId = DriverApplication.getLoginEngine().getDriverId()
        param.orderId = orderId
        RequestSender.getInstance(this).startRequest(param, ServiceMap.PASSENGER_ORDER_NOT_BOUGHT, 10, this)
    }

    private fun requestAlreadyBought(orderId: String?) {
        val param = OrderParam()
        param.phoneSign = DriverApplication.getLoginEngine().getPhoneSign()
        param.driverId = DriverApplication.getLoginEngine().getDriverId()
        param.orderId = orderId
        RequestSender.getInstance(this)
                .startRequest(param, ServiceMap.PASSENGER_ORDER_ALREADY_BOUGHT, 10, this)
    }

    override fun onHttpResult(data: NetworkTask?) {
        super.onHttpResult(data)
        // Failed replies are ignored, so the buttons keep their current state, and on the first
        // load they stay disabled.
        if (data == null || null == data.result || !data.isSuccess
        ) {
            return
        }
        // All three services are cast to the same result type and bound the same way.
        if (data.serviceMap.getAPIName() == ServiceMap.PASSENGER_ORDER_DETAIL.getAPIName()) {
            bindOrderInfo((data.result as PassengerOrderResult).data)
        } else if (data.serviceMap.getAPIName() == ServiceMap.PASSENGER_ORDER_NOT_BOUGHT.getAPIName()) {
            bindOrderInfo((data.result as PassengerOrderResult).data)
        } else if (data.serviceMap.getAPIName() == ServiceMap.PASSENGER_ORDER_ALREADY_BOUGHT.getAPIName()) {
            bindOrderInfo((data.result as PassengerOrderResult).data)
        }
    }

    companion object {
        /**
         * 启动订单详情界面
         */
        fun show(context: Context?, info: TaskListResult.TaskInfo?, canBuy: Boolean?) {
            // A null context makes this a no-op.
            if (context == null) {
                return
            }
            val intent = Intent(context, PassengerOrderActivity::class.java)
            intent.putExtra("OrderInfo", info as Serializable?)
            // The nullable flag is stored as a Serializable, and onCreate reads it with a default
            // of false, so a null flag keeps every button disabled.
            intent.putExtra("CanBuy", canBuy as Serializable?)
            context.startActivity(intent)
        }
    }
}
