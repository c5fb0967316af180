/*
 * Shows a splash screen, then sends the user to a React Native login or main page based on login
 * state and stored install and agreement flags. onCreate picks a splash timeout by comparing how
 * often the current remote splash image has been shown with a remotely configured maximum. It
 * shows that image or a bundled logo, then starts a main-thread coroutine that waits for the
 * timeout or a skip tap. Meanwhile initData fetches native config and stores the next splash URL
 * and count, a gray flag, a block list, a server time offset and GPS settings. When the wait ends,
 * whenIsNewUser and naviNewUserToNotLoginRNPage open the chosen page and finish the activity.
 */
package com.preference.driver.ui.activity

import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView

import com.preference.driver.DriverApplication
import com.preference.driver.constants.AppConstants
import com.preference.driver.crn.CRNPageManager
import com.preference.driver.data.response.ctrip.AdDataResult
import com.preference.driver.http.CtripHttpHelper
import com.preference.driver.http.DriverParamsManager

import ctrip.android.httpv2.CTHTTPCallback
import ctrip.android.httpv2.CTHTTPError
import ctrip.android.httpv2.CTHTTPResponse
import ctrip.android.service.mobileconfig.CtripMobileConfigManager
import ctrip.business.b_2
import ctrip.business.imageloader.CtripImageLoader
import ctrip.business.imageloader.DisplayImageOptions
import ctrip.foundation.util.UBTLogUtil

import app.res.BrowserDrawableRes
import app.res.BrowserIdRes
import app.res.CrnUrlConfig
import app.res.LayoutResources

import app.login.SessionPrefs

import driver.app.common.MapConfigManager

import app.common.DateTimeUtils

import navi.monitor.NaviStatusReporter

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.json.JSONObject

class WelcomeActivity : DriverBaseActivity() {
    private val TAG = "WelcomeActivity"
    private var imageSplash: ImageView? = null
    private var closeBtn: Button? = null
    /**
     * Set by the skip button on the main thread and polled by delayJumpRNPage. Once true it stays
     * true for this instance, so the wait ends early.
     */
    private var skipped = AtomicBoolean(false)
    /**
     * Kept so onDestroy can cancel the wait. If the wait is cancelled before it ends, the routing
     * lambda never runs.
     */
    private var splashJob: Job? = null


    //    检查android悬浮窗权限
    private fun checkOverlayPermission() {
        if (Settings.canDrawOverlays(this)) {
            // 已经拥有悬浮窗权限.

        }
    }

    /**
     * Reads one install flag and two agreement flags and hands them to the callback. firstInstall
     * is true only while "installed_once" is absent. The key is written at once, so every later
     * call reports false.
     */
    private fun checkAppConditions(leadNewUserToProcess: (Boolean, Boolean, Boolean) -> Unit) {
        val preferences = getSharedPreferences("install_preferences", MODE_PRIVATE)
        val firstInstall = !preferences.getBoolean("installed_once", false)
        if (firstInstall) {
            preferences.edit().putBoolean("installed_once", true).apply()
        }

        // 检查登录后的协议是否接受
        val crnBridge = getSharedPreferences("CRNBridge", MODE_PRIVATE)
        // Both flags default to false when their keys were never written, as on a fresh install.
        // That sends naviNewUserToNotLoginRNPage to its no-login branch.
        val acceptPolicy = crnBridge.getBoolean("kDriver_Agreement_Accept", false)
        val finishedProcess = crnBridge.getBoolean("kDriver_Permissions_Finished", false)
        StringBuilder().apply {
            append("\nfirstInstall:$firstInstall,")
            append("\nacceptPolicy:$acceptPolicy,")
            append("\nfinishedDeclare:$finishedProcess")
        }
        leadNewUserToProcess(firstInstall, acceptPolicy, finishedProcess)
    }

    /**
     * Polls every 100 ms instead of making one long delay, so a skip tap ends the wait within
     * about 100 ms. For example, with a 2500 ms timeout and a tap at 700 ms, it returns after
     * roughly 700 to 800 ms. jumpRNPage runs on either exit, but not after cancellation, because
     * delay throws then.
     */
    private suspend fun delayJumpRNPage(delayTime: Long, jumpRNPage: () -> Unit) {
        val now = System.currentTimeMillis()
        while (System.currentTimeMillis() - now < delayTime && !skipped.get()) {
            delay(100)
        }
        jumpRNPage()
    }

    /**
     * Posts the common params to queryNativeConfig. The splash URL and count it stores only affect
     * later launches, because onCreate has already read them. Errors are ignored and leave all
     * stored values unchanged.
     */
    private fun initData() {
        val body = DriverParamsManager.CommonParams()
        CtripHttpHelper.sendRequestWithBody(AppConstants.HOST_CTRIP + "/queryNativeConfig",
            body, object : CTHTTPCallback<AdDataResult?> {
                override fun onResponse(cthttpResponse: CTHTTPResponse<AdDataResult?>) {
                    val responseBean = cthttpResponse.responseBean
                    if (responseBean != null) {
                        val response: AdDataResult =
                            responseBean
                        if (response.getSplashimage() != null) {
                            val splashscreenCount = SessionPrefs.getSplashScreenCount()
                            // remoteUrl holds the URL stored from the previous response and
                            // localUrl holds the one just received.
                            val remoteUrl = SessionPrefs.getSplashScreenUrl()
                            val localUrl = response.getSplashimage()
                            // 本地缓存。 URL相同→累加1；URL不同→重置
                            SessionPrefs.setSplashScreenUrl(localUrl)
                            if (remoteUrl == localUrl) {
                                // Expects the stored count to be a numeric string. For example,
                                // "3" with an unchanged URL becomes "4".
                                SessionPrefs.setSplashScreenCount((splashscreenCount!!.toInt() + 1).toString())
                            } else {
                                SessionPrefs.resetSplashScreenCount()
                            }
                        }
                        val sharedPreferences: SharedPreferences =
                            getSharedPreferences("PREF_UDL", MODE_PRIVATE)
                        val editor = sharedPreferences.edit()
                        editor.putBoolean("kImGrayDriver", response.getImGrayUidDriver())
                        editor.apply()

                        // A null list leaves the existing DriverApplication.drvBlackSet in place.
                        if (response.getBlockapps() != null) {
                            DriverApplication.drvBlackSet = response.getBlockapps()
                        }

                        // A zero systime is treated as absent, so any earlier offset is replaced
                        // with 0.
                        if (response.getSystime() != 0L) {
                            DateTimeUtils.syncServerTime(
                                response.getSystime()
                            )
                        } else {
                            DateTimeUtils.setTimeOffset(0L)
                        }

                        // The map config is replaced only when a GPS type comes back. Otherwise
                        // the current MapConfigManager config stays.
                        if (!TextUtils.isEmpty(response.getGpsType())) {
                            val config =
                                MapConfigManager.MapConfig(
                                    response.getGpsInterval(),
                                    response.getGpsType(),
                                    "queryNativeConfig"
                                )
                            MapConfigManager.getInstance().setConfig(config)
                        }
                    }
                }

                override fun onError(cthttpError: CTHTTPError<*>?) {}
            }, AdDataResult::class.java
        )
    }

    /**
     * Any exception is swallowed, so collecting or logging the notify state cannot stop the
     * launch.
     */
    private fun logBasicDeviceInfo(activity: Activity) {
        try {
            val navinotifystate = NaviStatusReporter.collectNotifyState(activity)
            UBTLogUtil.logDevTrace("dcs_ediath_dev_log", navinotifystate)
        } catch (e: Exception) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutResources.activity_welcome)

        imageSplash = findViewById(BrowserIdRes.image_splash)
        closeBtn = findViewById(BrowserIdRes.btn_skip)
        closeBtn?.setOnClickListener { v: View? -> skipped.set(true) }
        // A launcher intent that reaches a new instance while the task already has other
        // activities finishes this activity at once. The task's existing screens then stay in
        // front and the splash flow does not restart.
        if (!isTaskRoot && getIntent() != null) {
            val intent = getIntent()
            val action = intent.getAction()
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN == action) {
                finish()
                return
            }
        }
        val remoteUrl = SessionPrefs.getSplashScreenUrl()
        val splashScreenCount = SessionPrefs.getSplashScreenCount()
        val MaxCount = SplashScreenMaxCount()

        var splashTimeout = 2500L // 2.5s
        if (MaxCount.toString().matches("-?\\d+(\\.\\d+)?".toRegex())) {
            // For example, with a maximum of 5, a stored count of "6" gives a 1 s splash and "5"
            // keeps 2.5 s. The count must be numeric here.
            if (MaxCount < splashScreenCount!!.toInt()) {
                splashTimeout = 1000L // 1s
            }
        }
        // With no stored URL the bundled logo is shown. Otherwise the loader shows the logo while
        // loading, on failure or for an empty URI, and caches the image in memory and on disk.
        if (TextUtils.isEmpty(remoteUrl)) {
            imageSplash?.setImageResource(BrowserDrawableRes.normal_logo)
        } else {
            val options =
                DisplayImageOptions.Builder().showImageOnLoading(BrowserDrawableRes.normal_logo)
                    .showImageOnFail(BrowserDrawableRes.normal_logo)
                    .showImageForEmptyUri(BrowserDrawableRes.normal_logo)
                    .cacheInMemory(true).cacheOnDisk(true).setWebpEnable(true).setFadeDuration(200)
                    .build()
            CtripImageLoader.getInstance().displayImage(remoteUrl, imageSplash, options)
        }

        // The scope is not tied to the activity lifecycle, which is why onDestroy cancels the job
        // explicitly.
        splashJob = CoroutineScope(Dispatchers.Main).launch {
            delayJumpRNPage(splashTimeout) {
                whenIsNewUser {
                    //新用户首次login 检测协议信息
                    checkAppConditions { firstInstall, acceptPolicy, finishedDeclare ->
                        naviNewUserToNotLoginRNPage(firstInstall, acceptPolicy, finishedDeclare)
                    }
                }
            }
        }
        // Runs after the wait has started, so the network call does not hold up the splash timer.
        initData()
        sendLaunchLog()

        StringBuilder().apply {
            append("hasEverLogin: ").append(
                SessionPrefs.isNeedLogout()
            )
        }
        checkNotificationChannelImportance()
        checkOverlayPermission()
    }

    override fun onDestroy() {
        // Cancelling stops delayJumpRNPage before it can open a page from a destroyed activity.
        splashJob?.cancel()
        splashJob = null
        super.onDestroy()
    }


    /**
     * Returns at once if the activity is already finishing, for example after a back press during
     * the wait. A logged-in user gets the flags marked, IM login and the main page. A user with
     * the need-logout flag set goes to the login page. Only when neither case applies does
     * newUserProcess run.
     */
    private fun whenIsNewUser(newUserProcess: () -> Unit) {
        if (isFinishing) return

        if (DriverApplication.getLoginEngine().isLoggedIn()) {
            markInstalledAcceptedPolicy()
            loginCtripIM(this)
            CRNPageManager.openLoginPage(this, CrnUrlConfig.mainPage, "jumpNextActivity")
            finish()
        } else {
            if (SessionPrefs.isNeedLogout()) {
                markInstalledAcceptedPolicy()
                DriverApplication.getLoginEngine().logEvent("jumpNextActivity", "")
                CRNPageManager.openLoginPage(this, CrnUrlConfig.loginPage, "jumpNextActivity")
                finish()
            } else {
                newUserProcess()
            }
        }


    }

    /**
     * Marks all three flags true, so later checkAppConditions calls for this install report a
     * returning user who has accepted the agreement. The two CRNBridge writes use separate
     * editors, and each is applied.
     */
    private fun markInstalledAcceptedPolicy() {
        getSharedPreferences("install_preferences", MODE_PRIVATE)
            .edit().putBoolean("installed_once", true).apply()
        val preferences: SharedPreferences = getSharedPreferences("CRNBridge", MODE_PRIVATE)
        preferences.edit().putBoolean("kDriver_Agreement_Accept", true).apply()
        preferences.edit().putBoolean("kDriver_Permissions_Finished", true).apply()
    }

    /**
     * All three paths open the login page and finish. Only a returning user who has accepted and
     * finished the permissions step, with need-logout false, gets the "jumpNextActivity" tag and a
     * logEvent call. Every other case uses "jumpNextActivity_no_login".
     */
    private fun naviNewUserToNotLoginRNPage(
        firstInstall: Boolean,
        acceptPolicy: Boolean,
        finishedProcess: Boolean
    ) {
        if (!firstInstall && acceptPolicy && finishedProcess) {
            //重新开启 IS_NeedLogout 为true 直接到登录页
            if (!SessionPrefs.isNeedLogout()) {
                DriverApplication.getLoginEngine().logEvent("jumpNextActivity", "")
                CRNPageManager.openLoginPage(this, CrnUrlConfig.loginPage, "jumpNextActivity")
                finish()
            } else {
                CRNPageManager.openLoginPage(
                    this,
                    CrnUrlConfig.loginPage,
                    "jumpNextActivity_no_login"
                )
                finish()
            }

        } else {
            CRNPageManager.openLoginPage(this, CrnUrlConfig.loginPage, "jumpNextActivity_no_login")
            finish()
        }
    }

    private fun sendLaunchLog() {
        b_2.b().f(
            "default",
            "",
            b_2.b().a(this)
        )
        // Runs inside sendLaunchLog, so the notify-state trace is sent on every onCreate that gets
        // past the launcher check.
        logBasicDeviceInfo(this)
    }

    /**
     * Reads "count" from the "SplashScreenConfig" mobile config. It falls back to 5 when the
     * model, its JSON or the key is missing, and optLong also returns 5 when the value cannot be
     * read as a number.
     */
    fun SplashScreenMaxCount(): Long {
        // 调用 CtripMobileConfigManager 获取对应 Category 的配置模型
        val configModel: CtripMobileConfigManager.CtripMobileConfigModel? =
            CtripMobileConfigManager.getMobileConfigModelByCategory("SplashScreenConfig")
        if (configModel != null) {
            // 获取 JSON 格式的配置
            val configJson: JSONObject? = configModel.configJSON()
            if (configJson != null) {
                return configJson.optLong("count", 5L) // 默认值为 5 以防 key 不存在
            }
        }
        // 如果没有找到配置，使用默认值
        return 5L
    }

    /**
     * Works only on API 26 and above, where channels exist. A missing "trip_voip_incl" channel
     * logs a warning and returns. Otherwise the importance level is turned into a text label.
     */
    fun checkNotificationChannelImportance() {
        // 仅在 Android API 26 (Oreo) 及以上版本执行
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = getSystemService(
                NotificationManager::class.java
            )
            val channel =
                notificationManager?.getNotificationChannel("trip_voip_incl")

            if (channel == null) {
                Log.w(
                    "NotificationCheck",
                    "Channel '" + "trip_voip_incl" + "' does not exist."
                )
                return
            }

            val importance = channel.importance
            StringBuilder().apply {
                when (importance) {
                    NotificationManager.IMPORTANCE_NONE -> append("Channel '" + "trip_voip_incl" + "' has IMPORTANCE_NONE")
                    NotificationManager.IMPORTANCE_LOW -> append("Channel '" + "trip_voip_incl" + "' has IMPORTANCE_LOW")
                    NotificationManager.IMPORTANCE_DEFAULT -> append("Channel '" + "trip_voip_incl" + "' has IMPORTANCE_DEFAULT")
                    NotificationManager.IMPORTANCE_HIGH -> append("Channel '" + "trip_voip_incl" + "' has IMPORTANCE_HIGH")
                    NotificationManager.IMPORTANCE_MAX -> append("Channel '" + "trip_voip_incl" + "' has IMPORTANCE_MAX")
                    else -> append("Channel '" + "trip_voip_incl" + "' has unknown importance: " + importance)
                }
            }
        }
    }

    /**
     * 通知栏是否能正常弹出通知
     */
    private fun checkVoIpBackgroundBannerNotificationOpened(): Boolean {
        // 1. 检查 Android 版本，NotificationChannel 仅在 API 26+ (Oreo) 上存在
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // 对于旧版本无法检查渠道，直接返回 true
            return true
        }
        // For example, IMPORTANCE_DEFAULT gives false, while IMPORTANCE_HIGH or IMPORTANCE_MAX
        // gives true.
        val notificationManager = getSystemService(
            NOTIFICATION_SERVICE
        ) as NotificationManager
        // 2. 获取通知渠道
        val notificationChannel =
            notificationManager.getNotificationChannel("trip_voip_incl")

        // 3. 检查渠道本身是否存在以及其重要性
        if (notificationChannel != null) {
            // 4. 重要性级别需为 "高" (IMPORTANCE_HIGH) 或更高
            return notificationChannel.importance >= NotificationManager.IMPORTANCE_HIGH
        }

        // 如果渠道不存在，返回 false。
        return false
    }

    companion object {
        /** 重新打开闪屏 (主页已退出时由弹单页调用) */
        @JvmStatic
        fun show(activity: Activity) {
            // Uses a plain intent with no action or category, so the launcher check in onCreate
            // does not finish it and the full splash and routing flow runs again.
            activity.startActivity(Intent(activity, WelcomeActivity::class.java))
        }
    }
}
