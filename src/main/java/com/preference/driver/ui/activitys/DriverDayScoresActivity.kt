/*
 * Shows a driver's daily score history one month at a time in a RecyclerView, with back and
 * forward buttons stepping the month. The field calendar holds the month on screen.
 * requestDayHistoryScoreData posts to ServiceMap.dayScores. On success, setYearMonthText moves
 * calendar to the requested month, or to the server's current month on the first load, and then
 * updateScores refills dayScoreList and redraws the list. Because calendar changes only after a
 * successful reply, a failed request leaves both the title and the starting point of the next step
 * as they were.
 */
package com.preference.driver.ui.activitys

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.preference.driver.R
import com.preference.driver.data.response.BaseResult
import com.preference.driver.data.response.DayScoresResult
import com.preference.driver.http.HttpClient2
import com.preference.driver.http.RequestParams
import com.preference.driver.http.ServiceMap
import com.preference.driver.listener.SafeClickListener
import com.preference.driver.listener.ToastUtil2
import com.preference.driver.ui.activity.BaseActivity
import kotlinx.android.synthetic.main.activity_day_scores.*
import java.util.Calendar

class DriverDayScoresActivity : BaseActivity() {

    companion object DayScoresLauncher {
        fun show(activity: Activity) {
            val intent = Intent(activity, DriverDayScoresActivity::class.java)
            activity.startActivity(intent)
        }
    }

    /**
     * requestFirst sends no params, so the server picks the month. The other two ask for the month
     * before or after calendar.
     */
    enum class RequestType {
        requestFirst,
        requestBack,
        requestForward
    }

    /**
     * Only its year and month are read. It starts at the device's current month until the first
     * reply replaces it.
     */
    private val calendar = Calendar.getInstance()
    private val dayScoreList = ArrayList<DayScoresResult.DriverHistoryScoreInfo>()
    private val adapter = DayScoreAdapter()

    val onClickListener = View.OnClickListener {
        when (it.id) {
            R.id.back -> {
                requestDayHistoryScoreData(RequestType.requestBack)
            }
            R.id.forward -> {
                requestDayHistoryScoreData(RequestType.requestForward)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_day_scores)
        setTitleAndLeftBack("积分日历")

        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        listView.layoutManager = layoutManager
        listView.adapter = adapter

        requestDayHistoryScoreData(RequestType.requestFirst)

        back.setOnClickListener(SafeClickListener(onClickListener))
        forward.setOnClickListener(SafeClickListener(onClickListener))
    }


    private fun requestDayHistoryScoreData(type: RequestType) {
        var params: RequestParams? = null
        // params stays null for requestFirst, and onHttpResult relies on that null to tell the
        // first load from a step.
        when (type) {
            RequestType.requestBack -> params = buildDateParams(-1)
            RequestType.requestForward -> params = buildDateParams(1)
            RequestType.requestFirst -> {}
        }
        HttpClient2.getInstance().post(this, ServiceMap.dayScores, params, object : HttpClient2.HttpCallback<DayScoresResult> {
            override fun onHttpStart() {

            }

            override fun onHttpResult(t: DayScoresResult) {

                // Any exception, such as a failed parse or a missing data field, silently skips
                // the remaining steps.
                try {
                    // On the first load, the title comes from nowYear and nowMonth in the reply.
                    // On a step, it comes from the destYear and destMonth just sent, parsed back
                    // from their string form.
                    if (params == null) {
                        setYearMonthText(t.data.nowYear, t.data.nowMonth)
                    } else {
                        setYearMonthText(Integer.parseInt(params!!.get("destYear").toString()), Integer.parseInt(params!!.get("destMonth").toString()))
                    }

                    updateScores(t.data.driverHistoryScoreInfoList)
                } catch (e: Exception) {
                }

            }

            override fun onHttpFail(baseResult: BaseResult?) {
                // A failure without a description shows nothing.
                if (baseResult != null && !TextUtils.isEmpty(baseResult.bstatus.des)) {
                    ToastUtil2.show(baseResult.bstatus.des)
                }
            }

        })
    }

    /**
     * month is an offset added to calendar's month, and Calendar.add carries it across year ends.
     * With calendar at month 1 of year Y, an offset of -1 gives destYear Y-1 and destMonth 12. At
     * month 12, +1 gives Y+1 and 1.
     */
    private fun buildDateParams(month: Int): RequestParams {
        val params = RequestParams()
        try {
            val calendar2 = Calendar.getInstance()
            calendar2.set(Calendar.YEAR, calendar.get(Calendar.YEAR))
            calendar2.set(Calendar.MONTH, calendar.get(Calendar.MONTH))
            calendar2.add(Calendar.MONTH, month)
            params.put("destYear", getYear(calendar2))
            params.put("destMonth", getMonth(calendar2))
        } catch (e: Exception) {
        }
        return params
    }

    /**
     * A null list is treated as empty. The list view and the empty view are then toggled so that
     * exactly one of them is visible.
     */
    private fun updateScores(scores: List<DayScoresResult.DriverHistoryScoreInfo>?) {
        dayScoreList.clear()
        if (scores != null) {
            dayScoreList.addAll(scores)
        }

        adapter.notifyDataSetChanged()
        listView.scheduleLayoutAnimation()
        listView.visibility = if (adapter.itemCount > 0) View.VISIBLE else View.GONE
        empty.visibility = if (adapter.itemCount <= 0) View.VISIBLE else View.GONE
    }

    /**
     * Nothing changes if either value is null. month is 1-based: year Y with month 3 sets
     * Calendar.MONTH to 2 and renders Y年03月. The leading 0 is added only for months below 10.
     */
    fun setYearMonthText(year: Int?, month: Int?) {
        if (year != null && month != null) {
            setYear(year)
            setMonth(month)
            year_month.text = "${getYear(calendar)}年${if (getMonth(calendar) < 10) 0 else ""}${getMonth(calendar)}月"
        }
    }

    private fun getYear(calendar: Calendar) = calendar.get(Calendar.YEAR)
    /**
     * Calendar.MONTH is 0-based, so getMonth returns 1 to 12 and setMonth subtracts 1 to match.
     */
    private fun getMonth(calendar: Calendar) = calendar.get(Calendar.MONTH) + 1

    private fun setYear(year: Int) {
        calendar.set(Calendar.YEAR, year)
    }

    private fun setMonth(month: Int) {
        calendar.set(Calendar.MONTH, month - 1)
    }

    inner class DayScoreAdapter : RecyclerView.Adapter<DayScoreViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DayScoreViewHolder {
            return DayScoreViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_txt_txt_txt, parent, false))
        }

        override fun getItemCount() = dayScoreList.size

        override fun onBindViewHolder(holder: DayScoreViewHolder, position: Int) {
            dayScoreList[position].also { data ->
                holder.left?.text = data.dateInfo
                holder.right?.text = data.scoreInfo
                // Even positions get #EEEEEE and odd positions get #FFFFFF, which stripes the
                // rows.
                holder.line?.setBackgroundColor(Color.parseColor(if (position % 2 == 0) "#EEEEEE" else "#FFFFFF"))
            }
        }

    }

    class DayScoreViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * line is the whole row view, so the stripe colour fills the entire row.
         */
        val line: View = view
        val left: TextView = view.findViewById<View>(R.id.left) as TextView
        val right: TextView = view.findViewById<View>(R.id.right) as TextView
    }
}
