/*
 * Shows the first-launch guide as three swipeable page layouts with dot drawables; its confirm
 * button stores false for the show-guide preference, opens the welcome screen and closes this one.
 */
package com.preference.driver.ui.activitys

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.preference.driver.AppResources
import com.preference.driver.R
import com.preference.driver.manager.DriverPrefs
import com.preference.driver.git.when_page.PageFrameLayout
import com.preference.driver.ui.activity.BaseActivity
import com.preference.driver.ui.activity.WelcomeActivity

class GuideActivity : BaseActivity() {

    companion object Launcher {
        /**
         * A null activity starts nothing.
         */
        fun show(x: Activity?) {
            x?.let { it.startActivity(Intent(it, GuideActivity::class.java)) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guide)
        val guideContainer = findViewById(AppResources.ViewIds.guideContainer) as PageFrameLayout
        guideContainer.setUpViews(supportFragmentManager,
                intArrayOf(R.layout.guide_1, R.layout.guide_2, R.layout.guide_3)
                , R.drawable.guide_blue_dot, R.drawable.guide_grey_dot)
        val id_ok = findViewById(AppResources.ViewIds.id_ok) as TextView?
        id_ok?.let {
            it.setOnClickListener {
                DriverPrefs.saveShowGuideActivity(false)
                WelcomeActivity.show(this@GuideActivity)
                // Finishing after starting WelcomeActivity removes the guide from the back stack,
                // so Back from the welcome screen does not return here.
                finish()
            }
        }
    }
}
