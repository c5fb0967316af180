/*
 * Shows the orders for one date, fetched as a comma-joined id list, and opens the screen that
 * matches a tapped order's status. Launcher.show passes the ids and the date as intent extras.
 * onCreate joins the ids into orderIds, then setupList builds the inner adapter, which posts
 * FLOW_CARD_ORDER_LIST and loads the returned data into its list. A tap is refused while any
 * listed order is started. Otherwise status 7 and the other cases open a screen directly, while
 * status 6 first requests the order detail, which the activity's onHttpResult hands to
 * openTaskDetail.
 */
package com.preference.driver.ui.activitys

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.preference.driver.DriverApplication
import com.preference.driver.R
import com.preference.driver.data.ExpanArrayList
import com.preference.driver.data.ServiceConstant
import com.preference.driver.data.response.FlowCardOrderListResult
import com.preference.driver.data.response.OrderDetailResult
import com.preference.driver.data.response.TaskListResult
import com.preference.driver.data.send.FlowCardOrderListParam
import com.preference.driver.data.send.OrderParam
import com.preference.driver.git.inject.ViewInject
import com.preference.driver.http.NetworkTask
import com.preference.driver.http.RequestSender
import com.preference.driver.http.ServiceMap
import com.preference.driver.listener.SafeClickListener
import com.preference.driver.listener.ToastUtil2
import com.preference.driver.tools.DateUtils
import com.preference.driver.ui.activity.BaseActivity
import com.preference.driver.ui.activity.crm.PaymentActivity
import com.preference.driver.ui.activity.crm.PaymentTaxiActivity
import com.preference.driver.ui.activity.crm.WaitFUserPayActivity
import com.preference.driver.ui.activity.crmfragment.CRMOverlayMapActivity
import com.preference.driver.ui.activity.line.LineServiceActivity
import com.preference.driver.ui.adapter.BaseListAdapter
import com.preference.driver.ui.view.OrderRouteLayout
import java.util.ArrayList

class FlowCardOrderListActivity :BaseActivity() {

    @ViewInject(R.id.order_list_layout)
    private var orderListLayout: View? = null

    /**
     * Backing list shared with the adapter; setupList creates it if needed and clears it before
     * each load.
     */
    private var taskList: ExpanArrayList<TaskListResult.TaskInfo>? = null
    private var adapter: FlowCardOrderAdapter? = null

    private var date: String ?= null
    /**
     * Starts as an empty string so that onCreate can append "id," pieces to it; the adapter's
     * request reads it as the id list.
     */
    private var orderIds: String? = ""

    companion object Launcher{

        /**
         * The extra keys "orderIds" and "date" must match the keys onCreate reads back.
         */
        fun show (activity: Activity, orderIds: ArrayList<String>, date: String) {
            val intent = Intent(activity, FlowCardOrderListActivity::class.java)
            intent.putExtra("orderIds", orderIds)
            intent.putExtra("date", date)
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.flow_card_order_list_activity)
        // Joins the ids with commas, and trimEnd then drops the final one: ["12","34"] becomes
        // "12,34," and then "12,34". An empty list leaves "", which makes setupList skip the
        // network request.
        for (orderId in intent.getStringArrayListExtra("orderIds")) {
            orderIds += "$orderId,"
        }
        orderIds = orderIds?.trimEnd(',')
        date = intent.getStringExtra("date")

        // date is read before this call because setupTopbar formats it into the title.
        setupTopbar()
        setupList()
    }

    private fun setupTopbar() {
        setTitle(getString(R.string.flow_card_order_title, date))
        topbar.setBackgroundColor(Color.parseColor("#159ef7"))
        topbar.setLeftIcon(R.drawable.navi_back_s, SafeClickListener {
            onBackPressed()
        })
    }

    /**
     * Reuses an existing list and adapter, so it can run again without building new ones.
     */
    private fun setupList() {

        if (taskList == null) {
            taskList = ExpanArrayList()
        }

        if (adapter == null) {
            // The adapter's drag type is chosen by whether any ids were passed: 1 with ids, 3
            // without.
            if (!TextUtils.isEmpty(orderIds)) {
                adapter = FlowCardOrderAdapter(this, orderListLayout, taskList, R.layout.item_tasklist, 1, false)
            } else {
                adapter = FlowCardOrderAdapter(this, orderListLayout, taskList, R.layout.item_tasklist, 3, false)
            }
        }

        // Clears the same list object the adapter holds, so stale rows are gone before the refresh
        // below.
        taskList!!.clear()
        if (!TextUtils.isEmpty(orderIds)) {
            adapter!!.doNetRequest(true)
        } else {
            // With no ids, no request is sent; the adapter is refreshed with the cleared, empty
            // list.
            adapter!!.setRefreshListData(taskList)
        }
    }

    /**
     * Asks for one order's detail, with request code 10 and a loading message. The activity is the
     * callback, so the reply arrives in the activity's onHttpResult rather than the adapter's.
     */
    private fun requestOrderDetail(orderId: String) {

        val param = OrderParam()
        param.phoneSign = DriverApplication.getLoginEngine().phoneSign
        param.driverId = DriverApplication.getLoginEngine().driverId
        param.orderId = orderId
        param.outGb = 2

        RequestSender.getInstance(this)
            .startRequest(param, ServiceMap.QUERY_ORDER_DETAIL, 10, getString(R.string.request_order_detail), this)
    }

    override fun onHttpResult(data: NetworkTask?) {
        super.onHttpResult(data)
        // Null or failed replies are dropped, so a failed detail request opens nothing.
        if (data?.result == null || !data.isSuccess) return
        val serviceMap = data.serviceMap
        if (serviceMap.apiName == ServiceMap.QUERY_ORDER_DETAIL.apiName) {
            val result = data.result as OrderDetailResult
            val param = data.param as OrderParam
            // outGb is not taken from the reply; the value sent in the request (2) is copied onto
            // the returned order before routing.
            result.data.outGb = param.outGb
            openTaskDetail(result.data)
        }
    }

    /**
     * Picks a screen by checking fields in a fixed order, so earlier checks win. For example,
     * isStarted=0, orderStatus=7 and saleType=2 opens WaitFUserPayActivity, not
     * LineServiceActivity. A started order opens nothing. A null taskInfo fails every check and
     * reaches the last branch.
     */
    private fun openTaskDetail(taskInfo: TaskListResult.TaskInfo?) {

        if (taskInfo != null && taskInfo.isStarted == 1) {
            /** 已开始的订单 不能操作详情等操作 */
        } else if (taskInfo != null && taskInfo.orderStatus == 6) {
            // Taxi drivers get a bundle of selected fields for the taxi payment screen; other
            // drivers get the whole order.
            if (DriverApplication.getLoginEngine().isTaxiCarType) {
                val bundle = Bundle()
                bundle.putString("orderId", taskInfo.orderId)
                bundle.putInt("serviceType", taskInfo.serviceType)
                bundle.putInt("predictFix", taskInfo.predictAsFixed)
                bundle.putString("fixPrice", taskInfo.preDicPrice)
                PaymentTaxiActivity.show(mContext, bundle)
            } else {
                PaymentActivity.show(mContext, taskInfo)
            }
        } else if (taskInfo != null && taskInfo.orderStatus == 7) {
            val bundle = Bundle()
            bundle.putString("orderId", taskInfo.orderId)
            bundle.putDouble("totalfee", 0.0)
            bundle.putInt("predictFix", taskInfo.predictAsFixed)
            WaitFUserPayActivity.show(mContext, bundle)
        } else if (taskInfo != null && taskInfo.saleType == 2) {
            LineServiceActivity.show(this, taskInfo)
        } else {
            CRMOverlayMapActivity.show(this, taskInfo)
        }
    }

    /**
     * Declared inner so that it can read the activity's orderIds and call requestOrderDetail.
     */
    inner class FlowCardOrderAdapter(parent: BaseActivity, listLayout: View?, data: ExpanArrayList<TaskListResult.TaskInfo>?,
                                             layoutId: Int, dragType: Int, isFirst: Boolean) :
            BaseListAdapter<TaskListResult.TaskInfo>(parent,listLayout, data, layoutId, dragType, isFirst) {

        /**
         * topOper is ignored; every call sends the full id list in a single request with no
         * paging.
         */
        public override fun doNetRequest(topOper: Boolean) {
            val param = FlowCardOrderListParam()
            param.phoneSign = DriverApplication.getLoginEngine().phoneSign
            param.driverId = DriverApplication.getLoginEngine().driverId
            param.orderIds = orderIds

            // Passing the adapter as callback routes this reply to the adapter's own onHttpResult
            // below.
            RequestSender.getInstance(this@FlowCardOrderListActivity.parent)
                .startRequest(param, ServiceMap.FLOW_CARD_ORDER_LIST, 10, this@FlowCardOrderAdapter)
        }

        override fun onHttpResult(data: NetworkTask?) {
            super.onHttpResult(data)
            if (data?.result == null || !data.isSuccess) return
            val serviceMap = data.serviceMap
            if (serviceMap.apiName == ServiceMap.FLOW_CARD_ORDER_LIST.apiName) {
                val result = data.result as FlowCardOrderListResult
                if (result.data != null) {
                    // The returned list is passed to dataList with the flag true, then
                    // setRefreshListData redraws the rows. A reply with null data leaves the
                    // current rows unchanged.
                    dataList.setDataList(true, result.data)
                    setRefreshListData(dataList)
                }
            }
        }

        /**
         * Looks up every row view once, so that bindView can reuse the holder when the row is
         * recycled.
         */
        override fun createViewHolder(view: View, data: TaskListResult.TaskInfo): Any {
            val holder = ViewHolder()
            holder.date = view.findViewById(R.id.task_date) as TextView
            holder.date!!.paint.isFakeBoldText
            holder.week = view.findViewById(R.id.task_week) as TextView
            holder.time = view.findViewById(R.id.task_time) as TextView
            holder.serviceType = view.findViewById(R.id.task_service_type) as ImageView
            holder.sellType = view.findViewById(R.id.sell_type) as ImageView
            holder.matchType = view.findViewById(R.id.match_type) as ImageView
            holder.taskStatusLabel = view.findViewById(R.id.task_status_txt) as TextView
            holder.contact_txt = view.findViewById(R.id.contact_txt) as TextView
            holder.nonWorkingTimeIcon = view.findViewById(R.id.non_working_time_icon) as ImageView
            holder.taskEntryRootView = view.findViewById(R.id.task_entry_root) as LinearLayout
            holder.taskStatusRoot = view.findViewById(R.id.task_status_root)
            holder.setAlarmView = view.findViewById(R.id.set_alarm)
            holder.telPassengerView = view.findViewById(R.id.foot_tel)
            holder.contactRedPoint = view.findViewById(R.id.contact_red_point)
            holder.orderRouteLayout = view.findViewById(R.id.order_route_layout) as OrderRouteLayout
            holder.taken_time = view.findViewById(R.id.order_taken_time) as TextView
            holder.taken_time_layout = view.findViewById(R.id.order_taken_time_layout)
            holder.taken_type = view.findViewById(R.id.order_taken_type) as TextView
            holder.matchLayout = view.findViewById(R.id.match_layout) as LinearLayout
            holder.matchDescTextview = view.findViewById(R.id.match_desc_textview) as TextView
            holder.list_order = view.findViewById(R.id.list_order)
            holder.list_kongshi = view.findViewById(R.id.list_kongshi)
            holder.ksh_airport = view.findViewById(R.id.ksh_airport) as TextView
            holder.ksh_title = view.findViewById(R.id.ksh_title) as TextView
            holder.ksh_time = view.findViewById(R.id.ksh_time) as TextView
            holder.ksh_switch = view.findViewById(R.id.ksh_switch) as ImageView
            return holder
        }

        override fun bindView(data: TaskListResult.TaskInfo?, position: Int, convertView: View, holderObj: Any) {
            if (data == null) return
            val holder = holderObj as ViewHolder

            // A return of -1 means the service type has no icon, so the icon view is hidden rather
            // than left showing an old image.
            val serviceType = ServiceConstant.getImageResourceByServcieType(data.serviceType)
            if (serviceType != -1) {
                holder.serviceType?.visibility = View.VISIBLE
                holder.serviceType?.setImageResource(serviceType)
            } else {
                holder.serviceType?.visibility = View.GONE
            }

            // 日期
            holder.date?.text = DateUtils.formatDriverDate(mContext, data.bookTime)
            // 星期
            holder.week?.text = DateUtils.formatDriverWeek(mContext, data.bookTime)
            // 用车时间
            holder.time?.text = DateUtils.formatDriverTime(mContext, data.bookTime)

            // The time is shown in red when bookTimeChanged is set, and otherwise in the normal
            // order-time color.
            holder.time?.setTextColor(if (data.bookTimeChanged) mContext.resources.getColor(R.color.red_light)
            else mContext.resources.getColor(R.color.order_time))

            holder.orderRouteLayout?.initRouteView(data)
            holder.orderRouteLayout?.initMultiTipsView(data, false)
            holder.orderRouteLayout?.initOrderStatusView(data)
            // Both the status row and the taken-time row are always hidden in this list.
            holder.taskStatusRoot?.visibility = View.GONE
            holder.taken_time_layout?.visibility = View.GONE

            // The listener captures this row's data, so each tap acts on the order bound to that
            // row at bind time.
            holder.taskEntryRootView?.setOnClickListener(SafeClickListener {
                // 已开始的订单 不能操作详情等操作
                if (data.isStarted != 1) {

                    // If any order in the list is already started, taps on every other order show
                    // a failure toast and stop. For example, with orders A (started) and B,
                    // tapping B does nothing beyond the toast.
                    for (info in dataList.dataList) {
                        if (info != null && info.isStarted == 1) {
                            ToastUtil2.showFailed(mContext, mContext.getString(R.string.task_start_other))
                            return@SafeClickListener
                        }
                    }

                    // Status 6 is not opened from row data. The detail is fetched first, and
                    // openTaskDetail then chooses between the taxi and the regular payment screen.
                    // The other branches repeat openTaskDetail's routing, using the row's own
                    // data.
                    if (data.orderStatus == 6) {
                        requestOrderDetail(data.orderId)
                    } else if (data.orderStatus == 7) {
                        val bundle = Bundle()
                        bundle.putString("orderId", data.orderId)
                        bundle.putDouble("totalfee", 0.0)
                        bundle.putInt("predictFix", data.predictAsFixed)
                        WaitFUserPayActivity.show(mContext, bundle)
                    } else if (data.saleType == 2) {
                        LineServiceActivity.show(context, data)
                    } else {
                        CRMOverlayMapActivity.show(context, data)
                    }
                }
            })
        }

        /**
         * Text the base adapter uses when the list has no rows.
         */
        override fun getEmptyText(): String? {
            return getString(R.string.flow_card_no_data_list)
        }

        /**
         * Plain holder for the row views; createViewHolder fills it and bindView casts back to it.
         */
        inner class ViewHolder {
            var date: TextView? = null
            var week: TextView? = null
            var time: TextView? = null
            var serviceType: ImageView? = null
            var sellType: ImageView? = null
            var matchType: ImageView? = null
            var taskStatusLabel: TextView? = null
            var contact_txt: TextView? = null
            var nonWorkingTimeIcon: ImageView? = null
            var taskEntryRootView: LinearLayout? = null
            var taskStatusRoot: View? = null
            var telPassengerView: View? = null
            var contactRedPoint: View? = null
            var setAlarmView: View? = null
            var orderRouteLayout: OrderRouteLayout? = null
            var taken_time_layout: View? = null
            var taken_type: TextView? = null
            var taken_time: TextView? = null
            var matchLayout: LinearLayout? = null
            var matchDescTextview: TextView? = null
            var list_order: View? = null
            var list_kongshi: View? = null
            var ksh_time: TextView? = null
            var ksh_title: TextView? = null
            var ksh_airport: TextView? = null
            var ksh_switch: ImageView? = null
        }
    }
}
