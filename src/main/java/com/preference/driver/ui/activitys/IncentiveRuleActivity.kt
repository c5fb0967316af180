/*
 * Shows an incentive's rule text. show starts the activity only when the rule is non-null and
 * passes it in the "activity_extra" extra. onStart then parses that string as HTML into the text
 * view.
 */
package com.preference.driver.ui.activitys

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.widget.TextView
import com.preference.driver.R
import com.preference.driver.ViewIds
import com.preference.driver.ui.activity.BaseActivity

class IncentiveRuleActivity : BaseActivity() {

    companion object {
        fun show(activity: Activity, rule: String?) {
            rule?.let {
                activity.startActivity(Intent(activity, IncentiveRuleActivity::class.java).apply {
                    putExtra("activity_extra", rule)
                })
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_incentive_rule)
        setTitleAndLeftBackWithWhiteStyle("规则说明")
    }

    override fun onStart() {
        super.onStart()
        // The text is rendered again on every start. A missing extra leaves the text view
        // unchanged.
        intent?.let { intent ->
            intent.getStringExtra("activity_extra")?.let {
                findViewById<TextView>(ViewIds.id.text).text = Html.fromHtml(it)
            }
        }
    }

}
