/*
 * Gates app start on a stored privacy-agreement flag. onCreate reads a boolean from the
 * "CRNBridge" preferences and either shows PolicyDialog or goes straight to jumpToWelcome(false).
 * AgreementListener writes that flag when the user answers: accepting calls jumpToWelcome(true),
 * and denying closes the activity. jumpToWelcome starts TTS, logs the font scale, starts trip
 * tools, runs base SDK setup only after a first acceptance, then opens WelcomeActivity. The TTS
 * listener classes turn each init and playback callback into a dev trace, and the init-success
 * callback starts the player.
 */
package com.preference.driver.ui.activity

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import app.bootstrap.AppInitializer
import res.AssetReader
import app.res.LayoutResources
import ai.model.callback.ModelInitListener
import ai.model.callback.PlaybackListener
import com.ctrip.apm.uiwatch.UIWatchIgnore
import com.ctrip.ubt.mobile.UBTMobileAgent
import com.preference.driver.DriverApplication
import com.preference.driver.ui.dialog.PolicyDialog
import com.preference.driver.ui.dialog.UserChosenListener
import com.preference.driver.utils.UbtLogUtils
import ctrip.android.basebusiness.remote.triptools.TripToolsManager
import ctrip.common.MainApplication
import ctrip.foundation.FoundationContextHolder
import ctrip.foundation.util.UBTLogUtil
import tts.LegacyTtsPlayer
import java.io.File

@UIWatchIgnore
class StaticPrivacyActivity : AppCompatActivity() {
    private val TAG = "StaticPrivacyActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutResources.activity_privacy)

        // The same file name and the "kDriver_Agreement_Accept" key are used by AgreementListener,
        // so both places must stay in step or the dialog will reappear or be skipped.
        val preferences = getSharedPreferences("CRNBridge", Context.MODE_PRIVATE)
        val policyDialog = PolicyDialog(this, AgreementListener(preferences, this))
        // The default of false means a fresh install or cleared data shows the dialog, and only a
        // stored true skips it.
        if (!preferences.getBoolean("kDriver_Agreement_Accept", false)) {
            policyDialog.show()
        } else {
            // Passing false skips the first-agreement SDK setup block in jumpToWelcome on
            // returning launches.
            jumpToWelcome(false)
        }

    }

    /**
     * Returns the user's font scale, for example 1.15 when text is enlarged, and falls back to 1
     * if reading the configuration throws.
     */
    private fun getSystemFontSize(): Float {
        var systemFontSize = 1F
        try {
            systemFontSize = FoundationContextHolder.context.resources.configuration.fontScale
        } catch (e: Exception) {
            Log.e(TAG, "getFontSize Exception")
        }
        return systemFontSize
    }

    /**
     * These listener objects are fields, so every initTTS call hands the same instances to the
     * player.
     */
    private val mTTSInitListenerImpl = TtsInitListener()
    private val mTTSPlayLogListenerImpl = TtsPlayLogListener()
    private fun initTTS() {
        val logDir = File(MainApplication.getInstance().cacheDir, "ttsLogData")
        // The result of mkdir is ignored, so the path is passed on whether or not the directory
        // exists.
        logDir.mkdir()
        val asrLogPath = logDir.absolutePath
        val hciLicense = AssetReader.readBytes(this, "HCI_LICENSE.dat")
        UBTLogUtil.logDevTrace("dcs_driver_hci_device_count", hashMapOf("initHci" to "1"))
        // The result is reported through the listeners, and the player is started only from
        // onInitSdkSuccess, not here.
        LegacyTtsPlayer.getInstance().init(
            MainApplication.getInstance(),
            hciLicense,
            asrLogPath,
            "YOUR_HCI_APP_KEY",
            "YOUR_HCI_DEVELOPER_KEY",
            mTTSPlayLogListenerImpl,
            mTTSInitListenerImpl
        )

    }

    /**
     * Each callback fills the same map shape: agent, a type of CopyModal or InitSdk, a success
     * flag and the message. msg.toString() turns a null message into the text "null".
     */
    private class TtsInitListener : ModelInitListener {
        override fun onCopyModelException(msg: String?) {
            val logData = HashMap<String, String>()
            logData["dcsCustomAgent"] = "TTS_Init"
            logData["type"] = "CopyModal"
            logData["success"] = "false"
            logData["msg"] = msg.toString()

            UBTLogUtil.logDevTrace("dcs_ediath_dev_log", logData)
        }

        override fun onCopyModelSuccess(msg: String?) {
            val logData = HashMap<String, String>()
            logData["dcsCustomAgent"] = "TTS_Init"
            logData["type"] = "CopyModal"
            logData["success"] = "true"
            logData["msg"] = msg.toString()

            UBTLogUtil.logDevTrace("dcs_ediath_dev_log", logData)

        }

        override fun onInitSdkException(msg: String?) {
            val logData = HashMap<String, String>()
            logData["dcsCustomAgent"] = "TTS_Init"
            logData["type"] = "InitSdk"
            logData["success"] = "false"
            logData["msg"] = msg.toString()

            UBTLogUtil.logDevTrace("dcs_ediath_dev_log", logData)

        }

        override fun onInitSdkSuccess(msg: String?) {
            val logData = HashMap<String, String>()
            logData["dcsCustomAgent"] = "TTS_Init"
            logData["type"] = "InitSdk"
            logData["success"] = "true"
            logData["msg"] = msg.toString()

            UBTLogUtil.logDevTrace("dcs_ediath_dev_log", logData)
            // Starting the player here ties playback to a successful SDK init, so it never starts
            // after an init failure.
            LegacyTtsPlayer.getInstance().startPlayer()

        }
    }

    /**
     * Playback events use the same trace name as init events and are told apart by the type field.
     * ReceiveTxt carries no success field.
     */
    private class TtsPlayLogListener : PlaybackListener {
        override fun onReceiveBusinessTxt(msg: String?) {
            val logData = HashMap<String, String>()
            logData["dcsCustomAgent"] = "TTS_Init"
            logData["type"] = "ReceiveTxt"
            logData["msg"] = msg.toString()

            UBTLogUtil.logDevTrace("dcs_ediath_dev_log", logData)

        }


        override fun playSuccessfully(msg: String?) {
            val logData = HashMap<String, String>()
            logData["dcsCustomAgent"] = "TTS_Init"
            logData["type"] = "PlayTxt"
            logData["success"] = "true"
            logData["msg"] = msg.toString()

            UBTLogUtil.logDevTrace("dcs_ediath_dev_log", logData)

        }

        override fun playMetException(msg: String?) {
            val logData = HashMap<String, String>()
            logData["dcsCustomAgent"] = "TTS_Init"
            logData["type"] = "PlayTxt"
            logData["success"] = "false"
            logData["msg"] = msg.toString()

            // Failures are also written to logcat under the "hci-dcs" tag, as well as traced.
            Log.e(
                "hci-dcs",
                logData.toString()
            )
            UBTLogUtil.logDevTrace("dcs_ediath_dev_log", logData)

        }

        override fun skipNormally(msg: String) {
            val logData = HashMap<String, String>()
            logData["dcsCustomAgent"] = "TTS_Init"
            logData["type"] = "SkipTxt"
            logData["success"] = "true"
            logData["msg"] = msg.toString()

            Log.e(
                "hci-dcs",
                logData.toString()
            )
            UBTLogUtil.logDevTrace("dcs_ediath_dev_log", logData)

        }
    }

    /**
     * The order is page-view log, TTS, font-size upload, trip tools, optional SDK setup, then
     * navigation.
     */
    fun jumpToWelcome(firstAgree: Boolean) {
        UBTLogUtil.logPageView("10650052314", null)
        // TTS
        initTTS()
        // device fontSize
        val deviceSize = getSystemFontSize().toString()
        UbtLogUtils.uploadPushLog(" app_device_fontsize", deviceSize)

        TripToolsManager.tryStartTripTools()

        // firstAgree is true only when the call comes from AgreementListener.onAccept.
        if (firstAgree) {
            //初始化基础库
            Log.e("InitLibs", "用户第一次登录，StaticPrivacyActivity初始化基础库")
            UBTMobileAgent.getInstance().pre_init(MainApplication.getMainApplication())
            AppInitializer.initSdks(MainApplication.getMainApplication())
            DriverApplication.retrySherpaTtsAfterMobileConfigReady()
        }

        val intent = Intent(this, WelcomeActivity::class.java)
        startActivity(intent)
        // Finishing removes this screen, so Back from WelcomeActivity does not return to it.
        finish()
    }

    inner class AgreementListener(
        val preferences: SharedPreferences,
        val activity: StaticPrivacyActivity
    ) :
        UserChosenListener {

        override fun onAccept() {
            // apply writes in the background, so jumpToWelcome runs before the write is sure to be
            // on disk.
            preferences.edit().putBoolean("kDriver_Agreement_Accept", true).apply()
            activity.jumpToWelcome(true)
        }

        override fun onDenied() {
            // Storing false leaves the dialog to be shown again on the next launch.
            preferences.edit().putBoolean("kDriver_Agreement_Accept", false).apply()
            activity.finish()
        }
    }
}
