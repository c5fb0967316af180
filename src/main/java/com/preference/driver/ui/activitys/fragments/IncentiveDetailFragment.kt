/*
 * Shows one incentive activity passed in through the fragment arguments and lets the driver claim
 * its pending red packet. onActivityCreated reads the serialized detail into the shared detail
 * field, and populateViews fills the name, date range, rule tips and a horizontal list of packets,
 * then wires the sign button. A click runs takeReward, which finds the first packet with status 0,
 * posts it to the incentiveTake service and, on success, writes the returned record back into that
 * adapter row. updateSignButton then maps the returned status code to the button text, its enabled
 * state and a progress circle, and may open a guide dialog.
 */
package com.preference.driver.ui.activitys.fragments

import android.content.res.Resources
import android.graphics.Rect
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.preference.driver.AppRes.ViewIds
import com.preference.driver.R
import com.preference.driver.AppRes.ItemIds
import com.preference.driver.manager.DriverPrefs
import com.preference.driver.data.response.BaseResult
import com.preference.driver.data.response.IncentiveDetailResult
import com.preference.driver.data.response.IncentiveTakeResult
import com.preference.driver.listener.SafeClickListener
import com.preference.driver.listener.ToastUtil2
import com.preference.driver.http.HttpClient2
import com.preference.driver.http.RequestParams
import com.preference.driver.http.ServiceMap
import com.preference.driver.ui.activity.BaseActivity
import com.preference.driver.ui.dialogs.GetMoneyDialog
import com.preference.driver.ui.dialogs.IncentiveSignGuideDialog
import com.preference.driver.ui.view.CircleProgressBar

class IncentiveDetailFragment() : BaseFragmentNoV4() {
    /**
     * Pairs a packet with its index in historyInfos so the server's answer can be written back
     * into the same adapter row; findPendingItem always fills both fields even though they are
     * declared nullable.
     */
    data class Item4Click(var item: IncentiveDetailResult.RedPackageItem?, var position: Int?)

    /**
     * Set once from the arguments; populateViews, findPendingItem and takeReward all dereference
     * it with !!, so they may only run after it has been assigned a non-null value.
     */
    var detail: IncentiveDetailResult.IncentiveDetail? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_incentive_detail, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The detail is read from the "activity_extra" key; when the arguments or that key are
        // absent the cast yields null and no view is populated, leaving the layout's default
        // state.
        detail = arguments?.getSerializable("activity_extra") as IncentiveDetailResult.IncentiveDetail?
        if (detail != null) {
            populateViews()
        }
    }

    private fun populateViews() {
        val incentive = detail!!
        // Runs first so the button state, and the possible guide dialog, reflect todayStatus
        // before the rest of the page is filled.
        updateSignButton(incentive.todayStatus)
        view!!.findViewById<TextView>(ViewIds.name).setText(incentive.activityName)
        // Begin and end times are joined by a full-width tilde and shown as they arrive, with no
        // date formatting.
        view!!.findViewById<TextView>(ViewIds.date)
                .setText("${incentive.activityBeginTime}～${incentive.activityEndTime}")
        // The adapter holds the same list object as historyInfos; takeReward later reaches it
        // through the RecyclerView's adapter rather than through a field.
        MyAdapter(incentive.historyInfos).apply {
            view!!.findViewById<RecyclerView>(ViewIds.redpackets).adapter = this
        }.notifyDataSetChanged()
        incentive.ruleTips?.let {
            // The three tip rows are shown only when at least three tips arrive; tips past the
            // third are ignored, and with fewer than three the rows keep their layout visibility.
            if (it.size >= 3) {
                view!!.findViewById<TextView>(ViewIds.desc1).setText(it[0])
                view!!.findViewById<TextView>(ViewIds.desc2).setText(it[1])
                view!!.findViewById<TextView>(ViewIds.desc3).setText(it[2])
                view!!.findViewById<RelativeLayout>(ViewIds.line1).setVisibility(View.VISIBLE)
                view!!.findViewById<RelativeLayout>(ViewIds.line2).setVisibility(View.VISIBLE)
                view!!.findViewById<RelativeLayout>(ViewIds.line3).setVisibility(View.VISIBLE)
            }
        }
        // 15 dp converted to pixels becomes the gap to the right of each packet.
        view!!.findViewById<RecyclerView>(ViewIds.redpackets).addItemDecoration(MyItemDecoration(dpToPx(15)))
        view!!.findViewById<TextView>(ViewIds.btn_sign).setOnClickListener(SafeClickListener {
            takeReward()
        })
    }

    /**
     * Returns the first packet whose status is 0 together with its index, or null when there is
     * none; for statuses [1, 1, 0, 5] it returns the packet at index 2.
     */
    private fun findPendingItem(): Item4Click? {
        val incentive = detail!!

        if (incentive.historyInfos == null) {
            // A null list is replaced with an empty one, so the loop runs zero times and null is
            // returned.
            incentive.historyInfos = ArrayList<IncentiveDetailResult.RedPackageItem>(0)//just avoid crash
        }

        for (i in 0 until incentive.historyInfos.size) {
            if (incentive.historyInfos[i].status == 0) {
                return Item4Click(incentive.historyInfos[i], i)
            }
        }
        return null
    }

    private fun takeReward() {
        val item = findPendingItem()
        // With no packet of status 0 the click does nothing and no request is sent.
        if (item?.item != null) {
            val param = RequestParams()
            param.put("activityId", item.item?.activityId)
            param.put("recordId", item.item?.id)

            val httpClient = HttpClient2.getInstance()
            httpClient.post(activity as BaseActivity, ServiceMap.incentiveTake, param, object : HttpClient2.HttpCallback<IncentiveTakeResult> {
                override fun onHttpStart() {}

                // Only a server-supplied description is toasted; a failure without one gives the
                // driver no feedback.
                override fun onHttpFail(baseResult: BaseResult?) {
                    baseResult?.bstatus?.des?.let {
                        ToastUtil2.show(it)
                    }
                }

                override fun onHttpResult(t: IncentiveTakeResult?) {
                    // The response can arrive after the view is destroyed or the fragment
                    // detached; returning early keeps the later view!! calls from failing.
                    if (this@IncentiveDetailFragment.view == null || this@IncentiveDetailFragment.activity !is BaseActivity) return
                    t?.let {
                        val adapter = view!!.findViewById<RecyclerView>(ViewIds.redpackets).adapter as MyAdapter
                        t.data?.let { data ->
                            data.money?.toDouble()?.let {
                                if (it > 0) {
                                    GetMoneyDialog.show((this@IncentiveDetailFragment.activity as BaseActivity).supportFragmentManager,
                                            "领到签到红包${it}元")
                                }
                            }
                            // item.position is the index found before the request, so the returned
                            // record replaces the pending one in place and only that row is
                            // rebound.
                            adapter.dataList.set(item.position!!, data)
                            adapter.notifyItemChanged(item.position!!)
                            // The returned status drives the button, e.g. status 1 shows the
                            // claimed text and disables it.
                            updateSignButton(data.status)
                        }
                    }
                }
            })
        }
    }

    /**
     * Declared inner so that context resolves to the fragment's context when inflating rows.
     */
    inner class MyAdapter(val dataList: ArrayList<IncentiveDetailResult.RedPackageItem>) : RecyclerView.Adapter<MyVH>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyVH {
            val view = LayoutInflater.from(context).inflate(R.layout.item_img_txt_txt_ver, parent, false)
            return MyVH(view)
        }

        override fun getItemCount(): Int {
            return dataList.size
        }

        /**
         * Holders are recycled, so money and imgFront are reset to GONE on every bind; otherwise a
         * reused row could keep a previous packet's amount.
         */
        override fun onBindViewHolder(holder: MyVH, position: Int) {
            var item = dataList[position]
            holder.date.text = item.recordDate
            holder.money.visibility = View.GONE
            holder.imgFront.visibility = View.GONE

            // Status picks the drawable: 0 and 1 follow the Chinese comments, 2 and 3 have their
            // own images, and any other code falls back to the undo image.
            val resId = when (item.status) {
            //可领取
                0 -> R.drawable.ic_red_package_done
            //已领取
                1 -> {
                    // The amount is shown only when it is present and above zero; a claimed packet
                    // with no money still gets the front image and back drawable.
                    if (item.money != null && item.money > 0) {
                        holder.money.text = item.money.toString()
                        holder.money.visibility = View.VISIBLE
                        holder.money.isSelected = true
                    }
                    holder.imgFront.visibility = View.VISIBLE
                    R.drawable.ic_red_package_back
                }

                2 -> R.drawable.ic_red_package_passed
                3 -> R.drawable.ic_red_package_nomore_
                else -> {
                    R.drawable.ic_red_package_undo
                }
            }
            holder.img.setImageResource(resId)
        }
    }

    class MyVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The four child views are looked up once per holder and reused on every bind.
         */
        val img = itemView!!.findViewById<ImageView>(ItemIds.img)
        val money = itemView!!.findViewById<TextView>(ItemIds.money)
        val imgFront = itemView!!.findViewById<View>(ItemIds.imgFront)
        val date = itemView!!.findViewById<TextView>(ItemIds.date)
    }

    /**
     * Adds space pixels to the right of every item except the last, so gaps appear only between
     * packets.
     */
    class MyItemDecoration(val space: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            val p = parent?.getChildAdapterPosition(view)
            // For 5 items count is 4, so position 4 gets no offset; with an empty adapter count is
            // -1.
            val count = parent?.adapter?.itemCount?.minus(1)//also act as the index of last item
            if (count != null && p == count) {
                return
            } else {
                outRect.right = space
            }
        }
    }

    private fun dpToPx(dp: Int): Int {
        // Uses the system display metrics and truncates, e.g. density 2.0 turns 15 dp into 30 px
        // and density 1.5 into 22 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), Resources.getSystem().displayMetrics).toInt()
    }

    /**
     * A null status changes no view and shows no dialog.
     */
    private fun updateSignButton(status: Int?) {
        status?.let {
            when (it) {
            //可领取
                0 -> {
                    view!!.findViewById<TextView>(ViewIds.btn_sign).apply {
                        text = "领取"
                        visibility = View.VISIBLE
                    }
                    view!!.findViewById<CircleProgressBar>(ViewIds.circle).setVisibility(View.GONE)
                    view!!.findViewById<TextView>(ViewIds.txt_circle).setVisibility(View.GONE)
                }
            //已领取
                1 -> {
                    view!!.findViewById<TextView>(ViewIds.btn_sign).apply {
                        text = "已领取"
                        visibility = View.VISIBLE
                    }
                    view!!.findViewById<CircleProgressBar>(ViewIds.circle).setVisibility(View.GONE)
                    view!!.findViewById<TextView>(ViewIds.txt_circle).setVisibility(View.GONE)
                }
            //已抢光
                3 -> {
                    // Statuses 3 and 5 hide the button and show the circle with a label instead,
                    // differing only in the text and the values passed to setProgress.
                    view!!.findViewById<TextView>(ViewIds.btn_sign).apply {
                        visibility = View.GONE
                    }
                    view!!.findViewById<TextView>(ViewIds.txt_circle).apply {
                        text = "已抢光"
                    }
                    view!!.findViewById<CircleProgressBar>(ViewIds.circle).apply {
                        visibility = View.VISIBLE
                    }
                    view!!.findViewById<TextView>(ViewIds.txt_circle).apply {
                        visibility = View.VISIBLE
                    }
                    view!!.findViewById<CircleProgressBar>(ViewIds.circle).setProgress(1f, 2100)
                }
            //未达标
                5 -> {
                    view!!.findViewById<TextView>(ViewIds.txt_circle).apply {
                        text = "未达标"
                    }
                    view!!.findViewById<TextView>(ViewIds.btn_sign).apply {
                        visibility = View.GONE
                    }
                    view!!.findViewById<CircleProgressBar>(ViewIds.circle).apply {
                        visibility = View.VISIBLE
                    }
                    view!!.findViewById<TextView>(ViewIds.txt_circle).apply {
                        visibility = View.VISIBLE
                    }
                    view!!.findViewById<CircleProgressBar>(ViewIds.circle).setProgress(0.7f, 2000)
                }
                else -> {
                    // Codes other than 0, 1, 3 and 5, such as 2, reuse the text of status 0, but
                    // the button is still disabled below because the status is not 0.
                    view!!.findViewById<TextView>(ViewIds.btn_sign).apply {
                        text = "领取"
                        visibility = View.VISIBLE
                    }
                    view!!.findViewById<CircleProgressBar>(ViewIds.circle).setVisibility(View.GONE)
                    view!!.findViewById<TextView>(ViewIds.txt_circle).setVisibility(View.GONE)
                }
            }
            // Only status 0 leaves the button clickable, so takeReward cannot be triggered again
            // after a claim reports another status.
            view!!.findViewById<TextView>(ViewIds.btn_sign).isEnabled = it == 0
        }

        //Show the sign guide when the reward is claimable and the guide preference allows it.
        if (status != null && status == 0 && DriverPrefs.isShowIncentiveGuideActivity()) {
            // Shown every time status 0 is seen while the preference allows it, both when the page
            // is populated and after a claim returns 0; it needs the host activity to be a
            // BaseActivity.
            IncentiveSignGuideDialog.show((activity as BaseActivity).supportFragmentManager,
                    "IncentiveSignGuideDialog")
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
