/*
 * Lists incentive activities in a pull-to-refresh RecyclerView. onCreate attaches IncentiveAdapter
 * and the refresh listener, and onStart, onNewIntent and a pull to refresh each call
 * requestApi(0). The response replaces the shared items list, which the inner adapter reads
 * directly; the adapter is then notified and the empty view is toggled. Tapping a row either calls
 * IncentiveDetailActivity.show with the activity id or, when the item has a touchUrl, opens a
 * hybrid page.
 */
package com.preference.driver.ui.activitys

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.recyclerview.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.preference.driver.R
import com.preference.driver.ViewIds
import com.preference.driver.data.response.BaseResult
import com.preference.driver.data.response.IncentivesListResult
import com.preference.driver.http.HttpClient2
import com.preference.driver.http.RequestParams
import com.preference.driver.http.ServiceMap
import com.preference.driver.hy.HyNavigator
import com.preference.driver.listener.ToastUtil2
import com.preference.driver.tools.UrlParamUtils
import com.preference.driver.ui.activity.BaseActivity

class IncentivesListActivity : BaseActivity() {

    /**
     * One params object is reused for every request, and each call overwrites its "pageIndex"
     * entry.
     */
    val param = RequestParams()

    /**
     * IncentiveAdapter reads this list. Only onHttpResult changes it, by clearing it and filling
     * it again.
     */
    private val items = ArrayList<IncentivesListResult.IncentiveItem>()

    companion object {
        fun show(activity: Activity?) {
            activity?.startActivity(Intent(activity, IncentivesListActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_incentives)
        setTitleAndLeftBackWithWhiteStyle("奖励活动")
        findViewById<RecyclerView>(ViewIds.id.recyclerView).let { recyclerView ->
            recyclerView.adapter = IncentiveAdapter()
            findViewById<SwipeRefreshLayout>(ViewIds.id.swipeRefreshLayout).let {
                it.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
                    override fun onRefresh() {
                        requestApi(0)
                    }
                })
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The list reloads on every start, so it is fresh after the user comes back from a detail
        // page.
        requestApi(0)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        requestApi(0)
    }

    fun requestApi(pageIndex: Int) {
        // Every caller here passes 0, and the result replaces the list instead of appending to it,
        // so only the first page is ever shown.
        param.put("pageIndex", pageIndex)
        HttpClient2.getInstance().postSilence<IncentivesListResult>(ServiceMap.incentiveList, param,
            object : HttpClient2.HttpCallback<IncentivesListResult> {
                override fun onHttpFail(result: BaseResult?) {
                    // Both the failure and success paths stop the refresh spinner, so a failed
                    // pull does not leave it spinning.
                    findViewById<SwipeRefreshLayout>(ViewIds.id.swipeRefreshLayout).isRefreshing = false
                    result?.bstatus?.des?.let {
                        ToastUtil2.show(it)
                    }
                }

                override fun onHttpResult(result: IncentivesListResult?) {
                    result?.data?.let {
                        synchronized(this@IncentivesListActivity) {
                            // A null list from the server is replaced with an empty one, so addAll
                            // receives a list and the empty view becomes visible.
                            if (it.activityRewardDriverListInfoList == null)
                                it.activityRewardDriverListInfoList = arrayListOf()
                            items.clear()
                            items.addAll(it.activityRewardDriverListInfoList)
                            findViewById<RecyclerView>(ViewIds.id.recyclerView).let { recyclerView ->
                                recyclerView.adapter?.notifyDataSetChanged()
                            }
                            findViewById<TextView>(ViewIds.id.empty).visibility =
                                if (items.isEmpty()) View.VISIBLE else View.GONE
                        }
                    }
                    // This sits outside the data check, so a response with null data still stops
                    // the spinner and keeps the previous items on screen.
                    findViewById<SwipeRefreshLayout>(ViewIds.id.swipeRefreshLayout).isRefreshing = false
                }

                override fun onHttpStart() {
                }

            })
    }

    inner class IncentiveAdapter() : RecyclerView.Adapter<IncentiveVH>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IncentiveVH {
            return IncentiveVH(
                LayoutInflater.from(parent.context).inflate(R.layout.item_incentive, parent, false)
            )
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: IncentiveVH, position: Int) {
            val item = items[position]
            holder.titleView?.text = item.activityName
            // The begin and end times are shown exactly as the server sent them, with no
            // formatting.
            holder.timeView?.text = "活动时间：${item.activityBeginTime} ～ ${item.activityEndTime}"
            // The item itself sets the status view's text and look through updateStatus.
            item.updateStatus(holder.statusView)
            holder.rootView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // An empty or null touchUrl takes the detail path. If activityId is null, show
                    // receives null and only logs, so the tap does nothing visible.
                    if (TextUtils.isEmpty(item.touchUrl)) {
                        IncentiveDetailActivity.show(this@IncentivesListActivity, item.activityId?.toString())
                    } else {
                        val url = UrlParamUtils.addDefaultParam2Url(item.touchUrl,"")
                        HyNavigator.startHyActivity(this@IncentivesListActivity, url)
                    }
                }

            })
        }
    }

    /**
     * Each holder looks up its views once and keeps them nullable, so the ?. calls in
     * onBindViewHolder skip any view the item layout lacks.
     */
    class IncentiveVH(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        val titleView: TextView? = rootView.findViewById(R.id.title)
        val timeView: TextView? = rootView.findViewById(R.id.time)
        val statusView: TextView? = rootView.findViewById(R.id.status)
    }

}
