/*
 * Shows the bill for one order: the order id arrives as an intent extra, a bill request is sent
 * for it, and a successful reply drives both the status header and a nested list of bill rows. The
 * reply's toll flag is stored in a field before the rows are built, because row building reads it.
 * Rows are built recursively, and each row with children gets a hidden child container that a tap
 * on the row toggles, so deeper levels start collapsed. The refresh button, shown only while
 * waiting for payment, repeats the same request and rebuilds the screen.
 */
package com.preference.driver.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.preference.driver.DriverApplication
import com.preference.driver.R
import com.preference.driver.data.response.OrderBillResult
import com.preference.driver.data.send.OrderParam
import com.preference.driver.git.inject.ViewInject
import com.preference.driver.http.NetworkTask
import com.preference.driver.http.RequestSender
import com.preference.driver.http.ServiceMap
import com.preference.driver.listener.SafeClickListener

class OrderBillActivity : BaseActivity() {
    @ViewInject(R.id.list_layout)
    private var listLayout: LinearLayout? = null
    @ViewInject(R.id.status_title)
    private var statusTitle: TextView? = null
    @ViewInject(R.id.desc_txtview)
    private var descView: TextView? = null
    @ViewInject(R.id.refresh_btn)
    private var refreshButton: TextView? = null
    private var orderId: String? = null
    /**
     * Set from a bill reply only when that reply carries a non-null flag, so a reply without it
     * keeps the earlier value. addBillItem reads it to decide whether the fixed-price row shows
     * its subtitle.
     */
    private var showTollTip = false

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_bill)
        // The key must match the one written by show below. A missing extra leaves orderId null,
        // and the request is still sent with that null id.
        orderId = intent.getStringExtra("OrderId")
        loadOrderBill(orderId)
    }

    private fun loadOrderBill(orderId: String?) {
        val param = OrderParam()
        param.phoneSign = DriverApplication.getLoginEngine().getPhoneSign()
        param.driverId = DriverApplication.getLoginEngine().getDriverId()
        param.orderId = orderId
        // The reply is delivered back to this activity's onHttpResult.
        RequestSender.getInstance(this).startRequest(param, ServiceMap.ORDER_BILL, 10, this)
    }

    override fun onHttpResult(data: NetworkTask?) {
        super.onHttpResult(data)
        // Missing, empty or unsuccessful replies are dropped without any message, so the screen
        // stays as it was.
        if (data == null || null == data.result || !data.isSuccess
        ) {
            return
        }
        // Replies are matched by API name, so only bill replies reach the cast below.
        if (data.serviceMap.getAPIName() == ServiceMap.ORDER_BILL.getAPIName()) {
            val result: OrderBillResult = data.result as OrderBillResult
            // This is stored before showBillInfo because addBillItem reads the field while it
            // builds rows.
            if (result.data.showTollTip != null) {
                showTollTip = result.data.showTollTip
            }
            showBillInfo(result.data)
        }
    }

    private fun showBillInfo(info: OrderBillResult.OrderBillInfo?) {
        updateStatusView(info?.orderStatus)
        buildBillItems(info)
    }

    /**
     * Only statuses 8, 9 and 10 change the header. A null or any other value leaves the title,
     * text and button visibility untouched.
     */
    private fun updateStatusView(status: Int?) {
        if (status != null && status == 8) {
            title = getString(R.string.title_termenal)
            statusTitle?.setText(getString(R.string.title_termenal))
            descView?.setVisibility(View.GONE)
            refreshButton?.setVisibility(View.GONE)
        } else if (status != null && status == 9) { // 等待用户支付
            title = getString(R.string.wait_title_label)
            statusTitle?.setText(getString(R.string.wait_title_label))
            descView?.setText(getString(R.string.wait_4_user_desc))
            descView?.setVisibility(View.VISIBLE)
            refreshButton?.setVisibility(View.VISIBLE)
            // Each waiting reply sets a new listener, which replaces the previous one instead of
            // adding to it. A click reloads the bill with the stored orderId.
            refreshButton?.setOnClickListener(SafeClickListener(View.OnClickListener { loadOrderBill(orderId) }))
        } else if (status != null && status == 10) { // 用户支付完成
            title = getString(R.string.pay_finish_title_label)
            statusTitle?.setText(getString(R.string.pay_finish_title_label))
            descView?.setVisibility(View.GONE)
            refreshButton?.setVisibility(View.GONE)
        }
        // The back icon is set for every status, including unknown ones.
        topbar.setLeftIcon(R.drawable.navi_back_s, SafeClickListener(View.OnClickListener { onBackPressed() }))
    }

    /**
     * 账单详情
     */
    private fun buildBillItems(info: OrderBillResult.OrderBillInfo?) {
        // The list is cleared first so that a refresh rebuilds it instead of appending. An empty
        // or missing result list therefore leaves the list empty.
        listLayout?.removeAllViews()
        if (info == null || null == info.resultList || info.resultList
                        .size <= 0
        ) {
            return
        }
        for (keyValue in info.resultList) {
            // Top-level rows start at level 0.
            addBillItem(listLayout, keyValue, 0)
        }
    }

    /**
     * 账单item
     */
    private fun addBillItem(layout: LinearLayout?, value: OrderBillResult.KeyValue, level: Int) {
        val root = LayoutInflater.from(mContext).inflate(R.layout.bill_item_layout, null)
        val titleView = root.findViewById<View>(R.id.title_view) as TextView
        val subtitleView = root.findViewById<View>(R.id.subtitle_view) as TextView
        val descView = root.findViewById<View>(R.id.desc_view) as TextView
        val reasonLayout = root.findViewById<View>(R.id.reason_layout) as LinearLayout
        val reasonView = root.findViewById<View>(R.id.reason_view) as TextView
        // Levels 0, 1 and 2 set an indent of 0, 20 or 40 and a text size of 16, 14 or 12. Level 3
        // and deeper keep the layout's defaults. Only level 1 also sizes the subtitle.
        when (level) {
            0 -> {
                root.setPadding(0, 0, 0, 0)
                titleView.setTextSize(16f)
                descView.setTextSize(16f)
                reasonView.setTextSize(16f)
            }
            1 -> {
                root.setPadding(20, 0, 0, 0)
                titleView.setTextSize(14f)
                descView.setTextSize(14f)
                subtitleView.setTextSize(14f)
                reasonView.setTextSize(14f)
            }
            2 -> {
                root.setPadding(40, 0, 0, 0)
                titleView.setTextSize(12f)
                descView.setTextSize(12f)
                reasonView.setTextSize(12f)
            }
            else -> {}
        }
        if (!TextUtils.isEmpty(value.name)) {
            titleView.setText(Html.fromHtml(value.name))
            // The subtitle appears only on the row whose name is exactly the fixed-price label,
            // and only when the toll flag is set. A row with an empty name never changes subtitle
            // visibility.
            if (value.name.toString() == "一口价" && showTollTip) {
                subtitleView.setVisibility(View.VISIBLE)
            } else {
                subtitleView.setVisibility(View.GONE)
            }
        }
        if (!TextUtils.isEmpty(value.value)) {
            descView.setText(Html.fromHtml(value.value))
        }
        // Supplement text is shown as plain text, unlike name and value, which are parsed as HTML.
        if (TextUtils.isEmpty(value.supplement)) {
            reasonLayout.setVisibility(View.GONE)
        } else {
            reasonLayout.setVisibility(View.VISIBLE)
            if (!TextUtils.isEmpty(value.supplement)) {
                reasonView.setText(value.supplement)
                reasonView.setVisibility(View.VISIBLE)
            }
        }
        // The row is attached before its child container, so the children appear directly beneath
        // their parent.
        if (layout != null) {
            layout.addView(root)
        }
        // Leaf rows stop here, with no arrow and no tap handler.
        if (value.resultList == null || value.resultList
                        .size <= 0
        ) {
            return
        }
        val newLevel: Int = level + 1
        val arrowView = root.findViewById<View>(R.id.arrow_img) as ImageView
        arrowView.setVisibility(View.VISIBLE)
        // Each parent gets its own vertical container, hidden at first. The tap handler swaps the
        // arrow image and the container's visibility together.
        val subLayout = LinearLayout(this@OrderBillActivity)
        subLayout.setOrientation(LinearLayout.VERTICAL)
        subLayout.setVisibility(View.GONE)
        root.setOnClickListener(SafeClickListener(View.OnClickListener {
            if (subLayout.getVisibility() == View.GONE) {
                val drawable: Drawable = resources.getDrawable(R.drawable.expand_up)
                arrowView.setImageDrawable(drawable)
                subLayout.setVisibility(View.VISIBLE)
            } else {
                val drawable: Drawable = resources.getDrawable(R.drawable.expand_down)
                arrowView.setImageDrawable(drawable)
                subLayout.setVisibility(View.GONE)
            }
        }))
        // Children are built one level deeper into the container. The recursion ends at rows
        // without a resultList.
        for (myKeyValue in value.resultList) {
            addBillItem(subLayout, myKeyValue, newLevel)
        }
        if (layout != null) {
            layout.addView(subLayout)
        }
    }

    companion object {
        /**
         * 启动账单详情页
         */
        fun show(context: Context?, orderId: String?) {
            // A null context makes this a no-op.
            if (context == null) {
                return
            }
            val intent = Intent(context, OrderBillActivity::class.java)
            intent.putExtra("OrderId", orderId)
            context.startActivity(intent)
        }
    }
}
