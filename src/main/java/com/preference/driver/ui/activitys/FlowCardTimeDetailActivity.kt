/*
 * Shows the details of one flow card for a chosen time frame. It reads the card, frame and status
 * from the launching Intent, sends a detail request, and fills the header views, progress bar and
 * calendar once the matching reply reaches onHttpResult. The reply is split into two maps, one per
 * month and one per day, which the calendar controller reads when it draws and when a day is
 * tapped. Calendar setup must finish before the calendar view is initialised, because the
 * controller hands out those maps and currentDate directly.
 */
package com.preference.driver.ui.activitys

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.preference.driver.DriverApplication
import com.preference.driver.R
import com.preference.driver.data.response.FlowCardDetailResult
import com.preference.driver.data.response.FlowCardListResult
import com.preference.driver.data.send.OrderFlowDetailParam
import com.preference.driver.git.inject.ViewInject
import com.preference.driver.http.NetworkTask
import com.preference.driver.http.RequestSender
import com.preference.driver.http.ServiceMap
import com.preference.driver.listener.SafeClickListener
import com.preference.driver.listener.ToastUtil2
import com.preference.driver.tools.DateUtils
import com.preference.driver.ui.activity.BaseActivity
import com.preference.driver.ui.views.FlowCardCalendarView
import java.io.Serializable
import java.util.ArrayList
import java.util.Date
import java.util.HashMap

class FlowCardTimeDetailActivity : BaseActivity() {

    @ViewInject(R.id.card_period)
    private var periodView: TextView? = null
    @ViewInject(R.id.card_status_view)
    private var statusView: ImageView? = null
    @ViewInject(R.id.card_id)
    private var cardIdView: TextView? = null
    @ViewInject(R.id.location_name)
    private var locationView: TextView? = null
    @ViewInject(R.id.service_name)
    private var serviceView: TextView? = null
    @ViewInject(R.id.car_type_name)
    private var carTypeView: TextView? = null
    @ViewInject(R.id.progress_bar)
    private var progressBar: ProgressBar? = null
    @ViewInject(R.id.progeress_text)
    private var progressTextView: TextView? = null
    @ViewInject(R.id.start_time)
    private var startTimeView: TextView? = null
    @ViewInject(R.id.end_time)
    private var endTimeView: TextView? = null
    @ViewInject(R.id.calendarView)
    private var calendarView: FlowCardCalendarView? = null
    //日历显示的当前日期
    private var currentDate: Date? = null
    /**
     * Read from the "card_id" extra, -1 when absent; it is both sent in the request and shown as
     * the card number.
     */
    private var cardId: Long? = null
    /**
     * Calendar entries keyed by each month's months string, handed to the calendar view as its
     * data source.
     */
    private val monthDataMap = HashMap<String, java.util.ArrayList<*>>()
    /**
     * Each day entry keyed by its ymdKey, so a tapped day can be found from the yyyy-MM-dd string
     * built in onDayOfMonthSelected.
     */
    private val dayCalendarMap = HashMap<String, FlowCardDetailResult.DriverFlowCardCalendar>()
    /**
     * Card status from the launching Intent, 1 when absent; it picks the status icon and period
     * text color in bindDetail.
     */
    private var status: Int = 1

    companion object Launcher {

        fun show(activity: Activity, flowCard: FlowCardListResult.DriverFlowCardFrameBaseInfo, cardId: Long, cardStatus: Int) {
            val intent = Intent(activity, FlowCardTimeDetailActivity::class.java)
            intent.putExtra("flow_card", flowCard as Serializable)
            intent.putExtra("card_id", cardId)
            intent.putExtra("card_status", cardStatus)
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.flow_card_time_detail_activity)
        // Without a "flow_card" extra this cast throws, so the activity has to be started through
        // show.
        val flowCard = intent.getSerializableExtra("flow_card") as FlowCardListResult.DriverFlowCardFrameBaseInfo
        cardId = intent.getLongExtra("card_id", -1)
        status = intent.getIntExtra("card_status", 1)
        initTopbar()
        requestDetail(flowCard, cardId!!)
    }

    private fun initTopbar() {
        setTitle(R.string.flow_card_detail_title)
        topbar.setBackgroundColor(Color.parseColor("#159ef7"))
        topbar.setLeftIcon(R.drawable.navi_back_s, SafeClickListener(View.OnClickListener { onBackPressed() }))
    }

    private fun requestDetail(frameInfo: FlowCardListResult.DriverFlowCardFrameBaseInfo, cardId: Long) {
        val param = OrderFlowDetailParam()
        param.phoneSign = DriverApplication.getLoginEngine().phoneSign
        param.driverId = DriverApplication.getLoginEngine().driverId
        param.cardId = cardId
        param.timeId = frameInfo.frameBaseId
        // The activity passes itself as the receiver; onHttpResult below picks this reply out by
        // its api name.
        RequestSender.getInstance(this).startRequest(param, ServiceMap.DRIVER_FLOW_CARD_DETAIL, 10, this)
    }

    override fun onHttpResult(data: NetworkTask?) {
        super.onHttpResult(data)
        // Null, empty or failed replies are dropped without notice, leaving the views unfilled.
        if (data == null || data.result == null || !data.isSuccess()) {
            return
        }
        val serviceMap = data.serviceMap
        if (serviceMap.apiName == ServiceMap.DRIVER_FLOW_CARD_DETAIL.apiName) {
            val ret = data.result as FlowCardDetailResult
            val cardDetail = ret.data
            if (cardDetail != null) {
                bindDetail(cardDetail)
            }
        }
    }

    private fun bindDetail(cardDetail: FlowCardDetailResult.CardDetail) {
        // Status 1 gets the in-use icon and blue period text, 2 the expired icon and grey text; 3
        // and any other value keep the layout defaults.
        when (status) {
            1 -> {
                statusView!!.setBackgroundResource(R.drawable.flow_card_in_use_icon)
                periodView!!.setTextColor(Color.parseColor("#4A90E2"))
            }
            2 -> {
                statusView!!.setBackgroundResource(R.drawable.flow_card_expired_icon)
                periodView!!.setTextColor(Color.parseColor("#979797"))
            }
            3 -> {
            }
        }
        periodView?.setText(cardDetail.timeIntervalStart + "-" + cardDetail.timeIntervalEnd)
        cardIdView?.setText(cardId.toString())
        var locationNames = ""
        // Names are joined with a trailing comma that is trimmed afterwards, so ["A", "B"] becomes
        // "A,B" and an empty list gives an empty string; service and car type names are joined the
        // same way.
        for (i in cardDetail.orderLocationNames) {
            locationNames += "$i,"
        }
        locationView?.setText(locationNames.trimEnd(','))
        var serviceTypeNames = ""
        for (i in cardDetail.orderServiceTypeNames) {
            serviceTypeNames += "$i,"
        }
        serviceView?.setText(serviceTypeNames.trimEnd(','))
        var carSeriesNames = ""
        for (i in cardDetail!!.orderCaryTypeNames) {
            carSeriesNames += "$i,"
        }
        carTypeView?.setText(carSeriesNames.trimEnd(','))
        // Max is the total days and progress the done days, so 3 done of 10 fills the bar to 30%.
        progressBar?.setMax(cardDetail.totalDay)
        progressBar?.setProgress(cardDetail.doneDay)
        progressTextView?.setText(getString(R.string.card_progress, cardDetail.doneDay, cardDetail.totalDay, cardDetail.cardRateUnit))
        startTimeView?.setText(cardDetail.cardStartDate)
        endTimeView?.setText(cardDetail.cardEndDate)
        initCalendar(cardDetail)
    }

    private fun setupCalendar(cardDetail: FlowCardDetailResult.CardDetail) {
        // Months with no calendar entries stay out of both maps, yet min and max still come from
        // the first and last month in the list, so the months are expected in ascending order.
        if (cardDetail.monthList != null && cardDetail.monthList.size > 0) {
            for (month in cardDetail.monthList) {
                if (month.driverFlowCardCalendarList != null && month.driverFlowCardCalendarList.size > 0) {
                    monthDataMap.put(month.months, month.driverFlowCardCalendarList)
                    for (date in month.driverFlowCardCalendarList) {
                        dayCalendarMap.put(date.ymdKey, date)
                    }
                }
            }
            val minDate = DateUtils.getDateYYYYMM(cardDetail.monthList[0].months)
            val maxDate = DateUtils.getDateYYYYMM(cardDetail.monthList[cardDetail.monthList.size - 1].months)
            calendarView!!.minDate = minDate
            calendarView?.maxDate = maxDate
        }
        // The reply's nowDate sets the date the calendar starts from; the device's current date is
        // used only when it is empty.
        if (!TextUtils.isEmpty(cardDetail.nowDate)) {
            currentDate = DateUtils.getDate(cardDetail.nowDate)
        } else {
            currentDate = DateUtils.getCurrentDate()
        }
    }

    private fun initCalendar(cardDetail: FlowCardDetailResult.CardDetail) {
        // Must run first: the controller below returns monthDataMap and currentDate as they are
        // when the calendar asks.
        setupCalendar(cardDetail)
        calendarView!!.init(object : FlowCardCalendarView.DatePickerController {

            override fun onFreshData(calendarDate: String) {
            }

            override fun getDataSource(): Map<String, java.util.ArrayList<*>> {
                return monthDataMap
            }

            override fun getCurrentDate(): Date? {
                return currentDate
            }

            override fun onDayOfMonthSelected(year: Int, month: Int, day: Int) {
                // Month and day are zero-padded to two digits, so month 3, day 7 gives
                // "<year>-03-07", which must match the ymdKey format for the lookup to hit.
                val date = String.format("%s-%s-%s", year, DateUtils.leftPad("" + month, 2, "0"), DateUtils.leftPad(day.toString(), 2, "0"))
                // Days without an entry or without a status are ignored; statuses 1, 2 and 3 open
                // that day's order list, any other status shows a toast.
                if (dayCalendarMap[date] != null && dayCalendarMap[date]?.status != null) {
                    if (dayCalendarMap[date]?.status == 1 || dayCalendarMap[date]?.status == 2 || dayCalendarMap[date]?.status == 3) {
                        val orderIds = dayCalendarMap[date]!!.orderIds
                        FlowCardOrderListActivity.Launcher.show(this@FlowCardTimeDetailActivity, orderIds, date)
                    } else {
                        ToastUtil2.show(getString(R.string.flow_card_date_illegal))
                    }
                }
            }

            override fun onDayOfMonthAndDataSelected(year: Int, month: Int, day: Int, dayInfoList: List<*>) {
            }

            override fun showOtherFields(date: Any, view: View, gridItemYear: Int, gridItemMonth: Int, gridItemDay: Int) {
            }
        })
    }
}
