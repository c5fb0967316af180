/*
 * Shows the driver's score changes split into added and lost groups on two tabs. On create it
 * requests the change summary, and the callback fills the date and score header and the change
 * arrow. It then refills two activity-owned lists and shows the fragment for the selected tab.
 * Each tab fragment is tagged with its position and built with that position in its arguments, and
 * getData hands back the matching list. Selecting a tab goes through tabSelectListener to
 * selectTab, which swaps fragments with a flip animation whose direction depends on the tab.
 */
package com.preference.driver.ui.activitys

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.google.android.material.tabs.TabLayout
import android.view.View
import android.widget.TextView
import com.preference.driver.R
import com.preference.driver.data.response.BaseResult
import com.preference.driver.data.response.ScoreChangedResult
import com.preference.driver.data.response.ScoreChangedResult.ScoreGroupItem
import com.preference.driver.http.HttpClient2
import com.preference.driver.http.ServiceMap
import com.preference.driver.tools.DateUtils
import com.preference.driver.ui.activity.BaseActivity
import com.preference.driver.ui.activitys.fragments.ScoreChangedExpandListFragment
import kotlinx.android.synthetic.main.activity_score_change_detail.*

/**
 * 积分变动明细
 */
class ScoreChangedDetailActivity : BaseActivity(), ScoreChangedExpandListFragment.DataTransferInterface {
    // Index 0 returns the added list and any other index the lost list. Callers get the live
    // lists, which later loads refill in place.
    override fun getData(tabIndex: Int): ArrayList<ScoreGroupItem> {
        return if(tabIndex == 0) addScoreItems else subScoreItems
    }

    private val unit = "分"
    // Never reassigned, so lists handed out by getData stay current after each load.
    private val addScoreItems = ArrayList<ScoreGroupItem>()
    private val subScoreItems = ArrayList<ScoreGroupItem>()

    // Only a real selection swaps fragments; reselecting the current tab does nothing.
    private val tabSelectListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: TabLayout.Tab?) {
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
        }

        override fun onTabSelected(tab: TabLayout.Tab) {
            selectTab(tab)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_score_change_detail)
        setTitle("积分变动")
        setLeftBtnAsBack()

        // The response arrives asynchronously, so the tab labels below are set before the data and
        // fragments appear.
        loadScoreChanges()

        (tab_container.getTabAt(0)?.customView
                ?.findViewById<TextView>(R.id.tab) as TextView).text = "新增积分"
        (tab_container.getTabAt(1)?.customView
                ?.findViewById<TextView>(R.id.tab) as TextView).text = "失效积分"

        // Added after the labels are set; the first fragment is shown by the load callback, not by
        // this listener.
        tab_container.addOnTabSelectedListener(tabSelectListener)
    }

    // Example: 12.5 gives "12.5分". A missing score leaves the label empty, as changeScore does.
    private fun formatScore(score: Double?): String {
        return if (score == null) "" else score.toString() + unit
    }

    private fun loadScoreChanges() {
        // Posts with no parameters. A failure is ignored, leaving the header and lists as the
        // layout left them.
        HttpClient2.getInstance().post<ScoreChangedResult>(this, ServiceMap.CHANGESCORE
        , null, object : HttpClient2.HttpCallback<ScoreChangedResult> {
            override fun onHttpStart()  {

            }

            override fun onHttpFail(baseResult: BaseResult?) {

            }

            override fun onHttpResult(result: ScoreChangedResult) {
                if(result.data != null) {
                    date1.text = DateUtils.formatMMDDC(result.data.yesterday)
                    date2.text =  DateUtils.formatMMDDC(result.data.nowadays)
                    score1.text = formatScore(result.data.yesterdayScore)
                    score2.text = formatScore(result.data.nowScore)

                    // Shows the raw number with no unit; a null change leaves the text empty.
                    changed_score.text = result.data.changeScore?.toString()
                    // Example: 3.0 shows the yellow up arrow, -2.0 the red down arrow, and 0.0 or
                    // null hides the arrow.
                    if(result.data.changeScore == null || result.data.changeScore == 0.0) {
                        arrow.visibility = View.GONE
                    } else if (result.data.changeScore > 0.0) {
                        arrow.setImageResource(R.drawable.arrow_up_yellow)
                        arrow.visibility = View.VISIBLE
                    } else {
                        arrow.setImageResource(R.drawable.arrow_down_red)
                        arrow.visibility = View.VISIBLE
                    }

                    // Cleared before adding so a repeated load replaces the items instead of
                    // duplicating them; the getters write to the same backing lists.
                    addScoreInfoList.clear()
                    addScoreInfoList.addAll(result.data.addScoreInfoList)
                    subScoreInfoList.clear()
                    subScoreInfoList.addAll(result.data.subScoreInfoList)
                    (tab_container.getTabAt(0)?.customView
                            ?.findViewById<TextView>(R.id.desc) as TextView).text = formatScore(result.data.addScore)
                    (tab_container.getTabAt(1)?.customView
                            ?.findViewById<TextView>(R.id.desc) as TextView).text = formatScore(result.data.subScore)
                    // The selected tab is shown directly rather than through the listener, so its
                    // list appears once data arrives. This requires that tab, or tab 0, to exist.
                    val tab = tab_container.getTabAt(tab_container.selectedTabPosition) ?: tab_container.getTabAt(0)
                    selectTab(tab!!)
                }
            }
        })
    }

    // Exposes the same object as addScoreItems, not a copy.
    val addScoreInfoList: ArrayList<ScoreGroupItem>
     get() {
         return addScoreItems
     }

    val subScoreInfoList: ArrayList<ScoreGroupItem>
        get() {
            return subScoreItems
        }

    fun selectTab(tab: TabLayout.Tab) {
        // Reuses the fragment tagged "0" or "1" when the manager still holds it. Otherwise it
        // creates one with the tab position under activity_extra.
        val fr = supportFragmentManager.findFragmentByTag(tab.position.toString()) ?: ScoreChangedExpandListFragment().apply { this.arguments = Bundle(1).apply { this.putInt("activity_extra", tab.position)} }
        // Tab 0 and the other tab use the two animation pairs in swapped order, so the flip runs
        // in opposite directions. commitAllowingStateLoss lets the swap go through even after
        // state is saved, at the price of it possibly being lost on restore.
        if (tab.position == 0) {
            supportFragmentManager.beginTransaction()
                    .setCustomAnimations(
                            R.animator.reversal_3d_enter, R.animator.reversal_3d_exit,
                            R.animator.reversal_3d_enter_2, R.animator.reversal_3d_exit_2
                    )
                    .replace(R.id.tab_fragment, fr, tab.position.toString())
                    .commitAllowingStateLoss()

        } else {
            supportFragmentManager.beginTransaction()
                    .setCustomAnimations(
                            R.animator.reversal_3d_enter_2, R.animator.reversal_3d_exit_2,
                            R.animator.reversal_3d_enter, R.animator.reversal_3d_exit
                    )
                    .replace(R.id.tab_fragment, fr, tab.position.toString())
                    .commitAllowingStateLoss()

        }
    }

    companion object {
        /**
         * A null activity starts nothing.
         */
        fun show(activity: Activity?) {
            if(activity != null) {
                activity.startActivity(Intent(activity, ScoreChangedDetailActivity::class.java))

            }
        }
    }
}
