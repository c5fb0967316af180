/*
 * Shows the result screen for one incentive activity, using a detail object passed in the
 * arguments under "activity_extra". onActivityCreated turns the detail's activityStatus into a
 * Status and, for ended or upcoming activities, picks one of three show methods. Each show method
 * fills the same image, name and description views. Only the ended-and-attended case also fills
 * the money view and reveals the unit view. The work runs after the view is inflated, because the
 * show methods read the fragment's view.
 */
package com.preference.driver.ui.activitys.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.preference.driver.R
import com.preference.driver.AppResources.ViewIds
import com.preference.driver.data.response.IncentiveDetailResult
import com.preference.driver.data.response.IncentivesListResult

class IncentiveNoDetailFragment : BaseFragmentNoV4() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        return inflater.inflate(R.layout.fragment_incentive_nodetail, container, false)

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // If there are no arguments or the key is missing, the cast gives null and the run block
        // returns from onActivityCreated. The inflated layout then stays in its default state.
        val data = (arguments?.getSerializable("activity_extra") as IncentiveDetailResult.IncentiveDetail? ?: run {

            return

        })

        // getStatus may return null, and the check below handles that. A null status leaves every
        // view untouched.
        val status = IncentivesListResult.Status.getStatus(data.activityStatus)

        if (null != status) {
            when (status) {
                IncentivesListResult.Status.ENDED -> {

                    // takeStatus is compared with the enum's raw type codes. An ended activity
                    // whose takeStatus matches neither code changes nothing on screen.
                    if (data.takeStatus == IncentiveDetailResult.IncentiveTakeStatus.NOT_ATTEND_ACTIVITY.type) {
                        showNotAttendedResult(data)
                    } else if (data.takeStatus == IncentiveDetailResult.IncentiveTakeStatus.ATTEND_ACTIVITY.type) {
                        showEndedActivityResult(data)
                    }

                }
                IncentivesListResult.Status.WILL -> {

                    // Statuses other than ENDED and WILL fall to the empty else branch, so the
                    // layout's defaults stay.
                    showUpcomingActivity(data)

                }
                else -> {
                }
            }
        }

    }

    // 未参与激励
    private fun showNotAttendedResult(data: IncentiveDetailResult.IncentiveDetail) {

        view!!.findViewById<ImageView>(ViewIds.ic).setImageResource(R.drawable.ic_cry_empty_page)
        view!!.findViewById<TextView>(ViewIds.name).text = data.activityName
        view!!.findViewById<TextView>(ViewIds.desc).text = data.activityTip

    }

    // 激励结束
    private fun showEndedActivityResult(data: IncentiveDetailResult.IncentiveDetail) {

        view!!.findViewById<ImageView>(ViewIds.ic).setImageResource(R.drawable.ic_laugh_money_empty_page)
        view!!.findViewById<TextView>(ViewIds.name).text = data.activityName
        view!!.findViewById<TextView>(ViewIds.desc).text = data.activityTip

        // The amount is shown only when it is positive. For example, totalMoney 0 leaves the money
        // text and the unit's visibility as the layout defines them, while 12 sets the text to
        // "12" and makes the unit visible.
        if (data.totalMoney > 0) {
            view!!.findViewById<TextView>(ViewIds.money).text = "${data.totalMoney}"
            view!!.findViewById<TextView>(ViewIds.unit).visibility = View.VISIBLE
        }

    }

    // 待参与
    private fun showUpcomingActivity(data: IncentiveDetailResult.IncentiveDetail) {

        view!!.findViewById<ImageView>(ViewIds.ic).setImageResource(R.drawable.ic_laugh_empty_page)
        view!!.findViewById<TextView>(ViewIds.name).text = data.activityName
        view!!.findViewById<TextView>(ViewIds.desc).text = data.activityTip

    }

}
