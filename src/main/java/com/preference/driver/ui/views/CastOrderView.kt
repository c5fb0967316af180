/*
 * A FrameLayout that inflates an order card into itself and fills it from a
 * TaskListResult.TaskInfo. setOrderInfo binds the addresses and the predicted price with a
 * fixed-or-future marker. It also shows or hides a service-type icon and the flight details, and
 * hides the middle line for pair orders. Each constructor inflates the layout first, and the !!
 * lookups assume item_order_cast contains every id used.
 */
package com.preference.driver.ui.views

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.preference.driver.R
import com.preference.driver.ResIds.ViewIds
import com.preference.driver.data.ServiceConstant
import com.preference.driver.data.response.TaskListResult
import com.preference.driver.tools.DateUtils
import com.preference.driver.tools.OrderUtils
import com.preference.driver.ui.view.DrawLeftAtFirstLine

class CastOrderView : FrameLayout {
    fun setOrderInfo(orderInfo: TaskListResult.TaskInfo?) {
        // Lets OrderUtils decide pair status when the caller does not pass it.
        setOrderInfo(orderInfo, OrderUtils.isPairOrder(orderInfo))
    }

    fun setOrderInfo(orderInfo: TaskListResult.TaskInfo?, isPairOrder: Boolean) {
        // A null order hides the view without rebinding; an order shows it again.
        if (orderInfo == null) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        findViewById<DrawLeftAtFirstLine>(ViewIds.fromAddress)!!.setText(orderInfo.fromAddress)
        // Forced visible on each bind, so the address shows whatever state the view was in before.
        findViewById<DrawLeftAtFirstLine>(ViewIds.toAddress)!!.visibility = View.VISIBLE
        findViewById<DrawLeftAtFirstLine>(ViewIds.toAddress)!!.setText(orderInfo.toAddress)

        findViewById<TextView>(ViewIds.priceView)!!.text = orderInfo.preDicPrice
        // predictAsFixed == 1 picks the fixed-price icon; any other value, 0 included, picks the
        // future-price icon. The chosen icon is drawn right of the price, with price_icon on the
        // left.
        val futureOrderDrawable =
            if (orderInfo.predictAsFixed == 1) R.drawable.fixed_price_icon else R.drawable.future_prices_icon
        findViewById<TextView>(ViewIds.priceView)!!.setCompoundDrawablesWithIntrinsicBounds(
            R.drawable.price_icon,
            0,
            futureOrderDrawable,
            0
        )

        val imgDrawableId =
            ServiceConstant.getImageResourceByServcieType(orderInfo.serviceType)
        // The icon is shown for a positive id; with a non-positive id it is hidden.
        if (imgDrawableId > 0) {
            findViewById<ImageView>(ViewIds.ico)!!.setImageResource(imgDrawableId)
            findViewById<ImageView>(ViewIds.ico)!!.visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(ViewIds.ico)!!.visibility = View.GONE
        }

        // An empty or null flightNo hides the whole flyNumView block; its inner rows are then left
        // as the previous bind set them.
        if (!TextUtils.isEmpty(orderInfo.flightNo)) {
            findViewById<TextView>(ViewIds.flyNum)!!.text = orderInfo.flightNo
            // An empty arrTime hides only the time row; otherwise DateUtils formats the time into
            // the arriving_time string.
            if (!TextUtils.isEmpty(orderInfo.arrTime)) {
                findViewById<TextView>(ViewIds.flyTime)!!.visibility = View.VISIBLE
                findViewById<TextView>(ViewIds.flyTime)!!.text =
                    context.getString(
                        R.string.arriving_time,
                        DateUtils.formatDriverTime(context, orderInfo.arrTime)
                    )
            } else {
                findViewById<TextView>(ViewIds.flyTime)!!.visibility = View.GONE
            }
            findViewById<RelativeLayout>(ViewIds.flyNumView)!!.visibility = View.VISIBLE
            // checkBaggage == 1 shows the baggage tag; any other value hides it.
            findViewById<TextView>(ViewIds.baggage)!!.visibility =
                    if (orderInfo.checkBaggage == 1) View.VISIBLE else View.GONE
        }else{
            findViewById<RelativeLayout>(ViewIds.flyNumView)!!.visibility = View.GONE
        }

        findViewById<LinearLayout>(ViewIds.midLineView)!!.visibility =
            if (isPairOrder) View.GONE else View.VISIBLE

        visibility = View.VISIBLE
    }

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)

    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context)
    }

    /**
     * attachToRoot true makes the inflated layout a child of this view, so later findViewById
     * calls on this view reach its ids.
     */
    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.item_order_cast, this, true)
    }
}
