/*
 * Runs an opening ad taken from the AdConfigBean intent extra. It shows the ad image and drives a
 * one-second countdown through the handler's whatKey messages. The countdown ends either at zero,
 * by the skip button, or by tapping the image. The first two paths go through noMoreAds, which
 * opens the guide or, after 1.5 s, a qrn view chosen by login state. If the extra is missing, the
 * activity just finishes.
 */
package com.preference.driver.ui.activitys

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.preference.driver.DriverApplication
import com.preference.driver.R
import com.preference.driver.ViewIds
import com.preference.driver.config.DeviceConfig
import com.preference.driver.manager.DriverPrefs
import com.preference.driver.data.response.AppAdsResult
import com.preference.driver.listener.SafeClickListener
import com.preference.driver.tools.AnalyticsUtils
import com.preference.driver.ui.activity.BaseActivity
import com.preference.driver.ui.activity.GuideActivity
import com.umeng.analytics.MobclickAgent
import revision.driver.QrnLauncher

class SplashActivity : BaseActivity() {

    var adConfigBean: AppAdsResult.Data.AdConfigBean? = null
    /**
     * Seconds left. Each handler tick shows the current value and then decrements it.
     */
    var timeCount = 0
    /**
     * A value of 1 makes the ad skippable and adds the skip label to the count. Any other value
     * drops the label and makes the button click do nothing.
     */
    var isSkip = 1
    var adsUrl = ""

    val whatKey: Int = 1
    /**
     * Each tick ends the ad when the count reaches zero, or shows the count and schedules the next
     * tick one second later. With adShowTime 3 the button shows 3, 2 and 1 over about three
     * seconds, and the fourth tick calls noMoreAds. With 0, the first tick calls it at once.
     */
    val handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            // Clearing queued ticks first keeps only one countdown chain alive, even if a tick was
            // sent twice.
            removeMessages(whatKey)
            if (timeCount <= 0) {
                noMoreAds()
            } else {
                if (isSkip == 1) {
                    (findViewById(ViewIds.Id.btn_action) as TextView).text = "$timeCount 跳过"
                } else {
                    (findViewById(ViewIds.Id.btn_action) as TextView).text = "$timeCount"
                }
                timeCount--
                sendEmptyMessageDelayed(whatKey, 1000)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        (findViewById(ViewIds.Id.btn_action) as TextView).setOnClickListener(SafeClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (isSkip == 1) {
                    // The countdown is stopped before leaving, so a pending tick cannot reach zero
                    // and call noMoreAds a second time.
                    handler.removeMessages(whatKey)
                    noMoreAds()
                    finish()
                    AnalyticsUtils.tracker.onEvent(this@SplashActivity, "skipOpenAppAds")
                }
            }
        }))
        (findViewById(ViewIds.Id.imgView) as SimpleDraweeView).setOnClickListener(SafeClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Only a non-empty jump URL navigates. It is stored in
                // DriverApplication.openAppAdsClickUrl, and the home or splash qrn view is opened
                // according to login state. The click event is logged either way.
                if (!TextUtils.isEmpty(adsUrl)) {
                    handler.removeMessages(whatKey)
                    DriverApplication.openAppAdsClickUrl = adsUrl
                    if (DriverApplication.getLoginEngine().isLoginSuccess) {
                        QrnLauncher.loadQrnHomeView(this@SplashActivity)
                    } else {
                        QrnLauncher.loadQrnSplashView(this@SplashActivity)
                    }
                    finish()
                }

                AnalyticsUtils.tracker.onEvent(
                    this@SplashActivity,
                    "openAppAdsClicked",
                    adsUrl
                )
            }
        }))

        // The extra may be absent. In that case the else branch finishes the activity without
        // opening anything else.
        adConfigBean =
            intent!!.getSerializableExtra("adConfigBean") as AppAdsResult.Data.AdConfigBean?
        if (adConfigBean != null) {
            var adConfig = adConfigBean!!
            (findViewById(ViewIds.Id.imgView) as SimpleDraweeView).setImageURI(adConfig.adShowPicUrl)
            (findViewById(ViewIds.Id.btn_action) as TextView).visibility = View.VISIBLE
            (findViewById(ViewIds.Id.ad_tip) as TextView).visibility = View.VISIBLE
            isSkip = adConfig.whetherToSkip
            timeCount = adConfig.adShowTime
            adsUrl = adConfig.adJumpUrl
            // The first tick is sent with no delay, so the initial count appears at once.
            handler.sendEmptyMessage(whatKey)
            AnalyticsUtils.tracker.onEvent(this, "showOpenAppAds", adsUrl)
        } else {
            finish()
        }
    }

    @Synchronized
    fun noMoreAds() {
        val guideVersion = DriverPrefs.getGuideVersion()
        val realVersion = DeviceConfig.VERSION
        val guideConfig = DriverPrefs.getGuideConfig()
        if (!realVersion.equals(guideVersion) && !TextUtils.isEmpty(guideConfig)) {
            GuideActivity.show(guideConfig, mContext)
            finish()
        } else {
            val mLoginEngine = DriverApplication.getLoginEngine()
            if (mLoginEngine.isLoginSuccess) {
                loginCtripIM()
                handler.postDelayed(object : Runnable {
                    override fun run() {
                        QrnLauncher.loadQrnHomeView(this@SplashActivity)
                    }
                }, 1500)
            } else {
                handler.postDelayed(object : Runnable {
                    override fun run() {
                        QrnLauncher.loadQrnSplashView(this@SplashActivity)
                    }
                }, 1500)
            }
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this) // 统计时长
        // onPageStart and onPageEnd use the same page name so the two calls pair up.
        MobclickAgent.onPageStart("splashActivity")
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
        MobclickAgent.onPageEnd("splashActivity")
    }

    override fun onDestroy() {
        // Only whatKey messages are removed. The Runnables that noMoreAds posts on this handler
        // stay queued, so the delayed launch still runs after finish.
        handler.removeMessages(whatKey)
        super.onDestroy()
    }

}
