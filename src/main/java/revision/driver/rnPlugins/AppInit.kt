/*
 * Runs the start-up work for the home screen. onHomeCreated takes the home activity and starts a
 * fixed sequence of checks, dialogs and background network requests. Most requests use
 * HttpClient2.postSilence with empty start and fail callbacks, so a failure changes nothing; only
 * a successful response updates preferences or application fields, or shows a dialog. checkAds
 * opens a pending ad link once, and device data is collected on a background thread at most once
 * per calendar day. The red packet dialog waits for a DisorderSubject notification.
 */
package revision.driver.rnPlugins

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.core.app.NotificationManagerCompat
import app.im.sdk.IMPlusClient
import com.google.gson.JsonObject
import com.preference.driver.DriverApplication
import com.preference.driver.manager.DriverPrefs
import com.preference.driver.data.AccountSettings
import com.preference.driver.data.response.AppConfigResult
import com.preference.driver.data.response.BaseResult
import com.preference.driver.data.response.ConfigInfoResult
import com.preference.driver.data.response.GrabSettingResult
import com.preference.driver.data.response.Restore_orderList
import com.preference.driver.data.send.CollectionParam
import com.preference.driver.http.HttpClient2
import com.preference.driver.http.NetworkTask
import com.preference.driver.http.Request
import com.preference.driver.http.RequestSender
import com.preference.driver.http.ServiceMap
import com.preference.driver.service.LocationLogService
import com.preference.driver.service.push.PushHelper
import com.preference.driver.tools.DateUtils
import com.preference.driver.tools.DisorderSubject
import app.common.JsonUtil
import com.preference.driver.tools.KefuNavigator
import com.preference.driver.tools.OrderUtils
import com.preference.driver.tools.QLog
import com.preference.driver.tools.SystemUtils
import com.preference.driver.tools.timeset.SystemTimeSync
import com.preference.driver.ui.activitys.BaseAppCompatActivity
import com.preference.driver.ui.dialogs.RedPackageDialog
import com.preference.driver.ui.view.DialogUtil
import com.preference.driver.voice.TtsPlayer
import com.vallalia.WebActivity

class AppInit {

    companion object {

        /**
         * Steps are started in the order below. The network calls return at once, so their
         * callbacks may finish in any order relative to each other and to the dialogs shown here.
         */
        fun onHomeCreated(mContext: BaseAppCompatActivity) {
            //检查定位GPS是否打开
            checkGpsPermission(mContext)
            //tts初始化
            TtsPlayer.getInstance()
            //同步服务器时间
            SystemTimeSync.getInstance().requestSystemTime()

            checkAccountError(mContext)
            collectMobileInfo(mContext)

            appConfig(mContext)

            DriverApplication.getContext().fetchConfig()

            requestConfigInfo(mContext)

            restoreOrderList(mContext)

            checkAds(mContext)

            initAutoGrabSettings(mContext)

            LocationLogService.refreshLocationServer("MainTabActivity")

            PushHelper.getInstance().initPush(true)

            DriverApplication.getLoginEngine().initBuglyUser()
            checkNoticePermissionStatus(mContext)

            mContext.checkSoftUpdate()

            // IM login is started only while the client is not initialised, so running this again
            // does not log in a second time.
            if (!IMPlusClient.getInstance().isInited()) {
                mContext.loginCtripIM()
            }
        }

        private fun initAutoGrabSettings(mContext: Activity) {
            // The request is sent only when the cached settings are expired; otherwise the stored
            // copy is kept and nothing is fetched.
            if (OrderUtils.settingCacheExpired()) {
                HttpClient2.getInstance().postSilence<GrabSettingResult>(ServiceMap.QUERY_AUTO_TAKE_CONFIG, null, object : HttpClient2.HttpCallback<GrabSettingResult> {
                    override fun onHttpStart() {

                    }

                    override fun onHttpFail(baseResult: BaseResult?) {

                    }

                    override fun onHttpResult(t: GrabSettingResult?) {
                        if (t != null) {
                            val data = t.data
                            if (data != null) {
                                // Stamps the local receipt time in milliseconds, stored as a
                                // Double, on the settings before saving them.
                                data.saveTimeMillis = System.currentTimeMillis().toDouble()
                                OrderUtils.saveSettings(data)
                            }
                        }
                    }
                })
            }
        }

        fun checkAds(activity: Activity) {
            // The URL is cleared before the activity starts, so a later checkAds call will not
            // open the same ad again.
            val clickUrl = DriverApplication.openAppAdsClickUrl
            if (clickUrl != null) {
                val bundle = Bundle()
                bundle.putString("url", clickUrl)
                DriverApplication.openAppAdsClickUrl = null
                bundle.putInt("open_type_key", 0)
                val intent = Intent()
                intent.putExtras(bundle)
                intent.setClass(activity, WebActivity::class.java)
                activity.startActivity(intent)
            }
        }

        /**
         * 还原服务中订单
         * @param activity
         */
        private fun restoreOrderList(activity: FragmentActivity) {
            HttpClient2.getInstance().postSilence<Restore_orderList>(ServiceMap.RESTORE_ORDERLIST, null, object : HttpClient2.HttpCallback<Restore_orderList> {
                override fun onHttpStart() {

                }

                override fun onHttpFail(baseResult: BaseResult?) {

                }

                override fun onHttpResult(t: Restore_orderList?) {
                    if (t != null) {
                        val data = t.data
                        if (data != null) {
                            // The old id is read before saving so a changed in-service order can
                            // trigger a location server refresh; the comparison ignores case.
                            val currentBeginServiceOrderId = DriverPrefs.getInServiceOrderId()
                            DriverPrefs.saveInServiceOder(data.beginService)
                            if (!currentBeginServiceOrderId.equals(DriverPrefs.getInServiceOrderId(), ignoreCase = true)) {
                                LocationLogService.refreshLocationServer("MainTabActivityReFresh")
                            }
                            // The in-service dialog is requested whenever data is present, whether
                            // the order changed or not.
                            DialogUtil.showInServingDialog(activity)
                        }
                    }
                }
            })
        }

        //检查GPS定位是否打开
        private fun checkGpsPermission(activity: FragmentActivity) {
            if (!SystemUtils.isGPSOpen(activity)) {
                DialogUtil.showGpsDialog(activity)
            }
        }

        /**
         * 检测通知权限是否确定打开
         */
        private fun checkNoticePermissionStatus(activity: FragmentActivity) {
            val notification = NotificationManagerCompat.from(activity)
            // When notifications are off, the permission dialog is shown; when they are on, the
            // state is only logged.
            val isOpened = notification.areNotificationsEnabled()
            if (isOpened) {
                QLog.log("通知权限已经被打开")
            } else {
                QLog.log("通知权限没有被开启，点击去开启")
                DialogUtil.showNoticePermissionDialog(activity)
            }
        }

        private fun requestConfigInfo(activity: Activity) {
            HttpClient2.getInstance().postSilence<ConfigInfoResult>(ServiceMap.configInfo, null, object : HttpClient2.HttpCallback<ConfigInfoResult> {
                override fun onHttpStart() {

                }

                override fun onHttpFail(baseResult: BaseResult?) {

                }

                override fun onHttpResult(t: ConfigInfoResult?) {
                    if (t != null) {
                        val data = t.data
                        if (data != null) {
                            val drvBlackSet = data.drvBlackSet
                            if (drvBlackSet != null) {
                                // The black set is stored first and the fake-GPS-app check runs
                                // only when the response carries a set.
                                DriverApplication.drvBlackSet = drvBlackSet
                                //检查是否安装了GPS 模拟软件
                                SystemUtils.checkFakeGPSAppInstalled(activity)
                            }
                        }
                    }
                }
            })
        }

        private fun appConfig(mContext: Activity) {
            // Nothing is requested here; the dialog appears only when an AppConfigResult is posted
            // under this key. The observer keeps a reference to the activity.
            DisorderSubject.addObserver<AppConfigResult>(DisorderSubject.Key.FIRST_OPEN_APP_AWARD_FOR_HOME_FRAGMENT, object : DisorderSubject.Observer {
                override fun action(responseObject: Any?) {
                    if (responseObject != null && responseObject is AppConfigResult) {
                        val result = responseObject
                        if (mContext is FragmentActivity) {
                            // Each link from data to reward is null-checked before firstOpenReward
                            // is shown under the tag "redpackage".
                            if (mContext.supportFragmentManager != null && result.data != null && result.data.reward != null) {
                                RedPackageDialog.show(mContext.supportFragmentManager, "redpackage", result.data.reward.firstOpenReward)
                            }
                        }
                    }
                }
            })
        }

        private fun checkAccountError(mContext: Context) {
            // Flag and body are read from local account settings; an empty body is passed when
            // none was stored.
            val isAccountError = AccountSettings.getMySettingBoolean(mContext, AccountSettings.AccountField.ACCOUNT_ERROR, false)
            if (isAccountError) {
                KefuNavigator.showAccountErrorDialog(mContext, AccountSettings.getMySettingString(mContext, AccountSettings.AccountField.ACCOUNT_ERROR_BODY, ""))
            }
        }

        /**
         * 收集用户信息
         * @param mContext
         */
        private fun collectMobileInfo(mContext: Context) {
            // Defaults to 0 when no collection time has been saved yet.
            val preTimeMillis = AccountSettings.getMySettingLong(mContext, AccountSettings.AccountField.SAVE_COLLECT_MOBILE_CURRENT_TIME_MILLIS, 0)
            val currentTimeMillis = System.currentTimeMillis()
            //是否是新的一天
            if (DateUtils.isAnotherDay(currentTimeMillis, preTimeMillis)) {
                // Runs on a new raw thread and captures mContext, so the activity stays referenced
                // until run finishes.
                object : Thread() {
                    override//子线程
                    fun run() {
                        super.run()
                        try {
                            val jsonObject = JsonObject()

                            //App列表
                            val list = SystemUtils.appList(mContext)
                            // Empty or null lists are left out of the JSON instead of being sent
                            // as empty arrays.
                            if (list != null && !list.isEmpty()) {
                                jsonObject.addProperty("appList", JsonUtil.toJson(list))
                            }

                            //是否开启无障碍服务
                            val mList = SystemUtils.getInstalledForQunarDriver_AccessibilityServiceList(mContext, "com.preference.driver")
                            if (mList != null && !mList.isEmpty()) {
                                jsonObject.addProperty("WGList", JsonUtil.toJson(mList))
                            }

                            //手机信息
                            jsonObject.addProperty("phoneData", JsonUtil.toJson(SystemUtils.collectMobileInfo(mContext)))
                            // The upload combines the login engine's phoneSign and driverId with
                            // the collected JSON as one string.
                            val collectionParam = CollectionParam()
                            collectionParam.phoneSign = DriverApplication.getLoginEngine().phoneSign
                            collectionParam.driverId = DriverApplication.getLoginEngine().driverId
                            collectionParam.collection = jsonObject.toString()

                            //发送请求
                            RequestSender.getInstance(mContext).startRequest(collectionParam, ServiceMap.MOBILE_INFO_COLLECT, 1, object : Request.RequestCallback {
                                override fun onHttpStart(networkTask: NetworkTask?) {

                                }

                                override fun onHttpProgress(progress: Int?) {

                                }

                                override fun onHttpResult(networkTask: NetworkTask?) {

                                }
                            })

                            //保存发送信息的时间
                            AccountSettings.setMySettingLong(mContext, AccountSettings.AccountField.SAVE_COLLECT_MOBILE_CURRENT_TIME_MILLIS, currentTimeMillis)
                        } catch (e: Exception) {
                            // Errors are only printed; the thread ends without retrying.
                            e.printStackTrace()
                        }

                    }
                }.start()
            }

        }
    }
}
