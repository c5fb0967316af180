/*
 * Shows the details of one incentive activity. onStart and onNewIntent read an activity id from
 * the "activity_extra" string extra and pass it to loadDetail, which posts it to the incentive
 * detail service. On success, the callback sets the toolbar title, wires the right toolbar button
 * to open IncentiveRuleActivity with the rule text, and uses createFragment to choose a fragment
 * by status and place it in R.id.container. The companion show method does not start this
 * activity: it opens a QRN page named "IncentiveView" with the id, or only logs when the id is
 * null.
 */
package com.preference.driver.ui.activitys

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import android.view.View
import android.widget.ProgressBar
import com.preference.driver.R
import com.preference.driver.ViewIds
import com.preference.driver.data.response.BaseResult
import com.preference.driver.data.response.IncentiveDetailResult
import com.preference.driver.data.response.IncentivesListResult
import com.preference.driver.http.HttpClient2
import com.preference.driver.http.RequestParams
import com.preference.driver.http.ServiceMap
import com.preference.driver.listener.SafeClickListener
import com.preference.driver.listener.ToastUtil2
import com.preference.driver.tools.QLog
import com.preference.driver.ui.activity.BaseActivity
import com.preference.driver.ui.activitys.fragments.IncentiveDetailFragment
import com.preference.driver.ui.activitys.fragments.IncentiveNoDetailFragment
import revision.driver.QrnLauncher

class IncentiveDetailActivity : BaseActivity() {

    companion object {
        fun show(activity: Activity?, id: String?) {
            if (id == null) {
                QLog.loge(QLog.LogTag.empty, "活动id为空 不会跳转到活动详情页")
            } else {
                QrnLauncher.loadQrnPage(activity, "IncentiveView", mapOf("id" to id))
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_empty_white_toolbar)
        setTitleAndLeftBackWithWhiteStyle("活动详情")
    }

    override fun onStart() {
        super.onStart()
        // This runs on every start, so returning to the screen requests the detail again. A
        // missing extra loads nothing.
        intent.getStringExtra("activity_extra")?.let {
            loadDetail(it)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The id is read from the new intent passed in, not from the activity's stored intent.
        intent?.getStringExtra("activity_extra")?.let {
            loadDetail(it)
        }
    }

    private fun loadDetail(activityId: String) {
        val params = RequestParams().apply {
            put("activityId", activityId)
        }
        HttpClient2.getInstance().postSilence<IncentiveDetailResult>(ServiceMap.incentiveDetail, params,
            object : HttpClient2.HttpCallback<IncentiveDetailResult> {
                override fun onHttpFail(baseResult: BaseResult?) {
                    // On failure, the progress bar and the rules button are hidden, and a toast
                    // appears only when the server sent a description.
                    findViewById<ProgressBar>(ViewIds.id.progress_bar).visibility = View.GONE
                    rightToolbarBtn.visibility = View.GONE
                    baseResult?.bstatus?.des?.let {
                        ToastUtil2.show(it)
                    }
                }

                override fun onHttpResult(result: IncentiveDetailResult) {
                    findViewById<ProgressBar>(ViewIds.id.progress_bar).visibility = View.GONE
                    // A success with null data only hides the progress bar. The title, the button
                    // and the content stay as they were.
                    result.data?.let { data ->
                        setTitleAndLeftBackWithWhiteStyle(data.activityTitle)
                        rightToolbarBtn.visibility = View.VISIBLE
                        rightToolbarBtn.setOnClickListener(SafeClickListener {
                            IncentiveRuleActivity.show(this@IncentiveDetailActivity, data.activityRule)
                        })
                        // The fragment is tagged with the activity id, and replace removes any
                        // fragment already in the container. commitAllowingStateLoss lets the
                        // commit go ahead even if the response arrives after the activity's state
                        // was saved.
                        createFragment(result.data)?.let {
                            supportFragmentManager.beginTransaction()
                                .replace(R.id.container, it, activityId)
                                .commitAllowingStateLoss()
                        }
                    }
                }

                override fun onHttpStart() {
                }

            })

    }

    private fun createFragment(detail: IncentiveDetailResult.IncentiveDetail?): Fragment? {
        var fragment: Fragment? = null
        detail?.let {
            // An unrecognised status maps to null, so no fragment is created. Only ING gets the
            // full detail fragment; WILL and ENDED both get the no-detail fragment.
            val status = IncentivesListResult.Status.getStatus(detail.activityStatus)
            status?.let {
                fragment = when (it) {
                    IncentivesListResult.Status.WILL -> {
                        IncentiveNoDetailFragment()
                    }
                    IncentivesListResult.Status.ING -> {
                        IncentiveDetailFragment()
                    }
                    IncentivesListResult.Status.ENDED -> {
                        IncentiveNoDetailFragment()
                    }
                }
                // Each fragment receives the whole detail object under the same "activity_extra"
                // key that the activity uses for the id.
                fragment?.arguments = Bundle(1).apply {
                    putSerializable("activity_extra", detail)
                }
            }
        }
        return fragment
    }


}
