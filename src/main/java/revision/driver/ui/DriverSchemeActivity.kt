/*
 * Handles deep-link intents without showing a screen of its own. It reads the data URI and takes
 * its last path segment, or the host when there is no path, as a lowercase route key. It then
 * opens the matching native screen, hybrid or web page, chat session or phone dialer, and finishes
 * itself. Query parameters carry the ids, phone numbers and URLs the targets need. The sigup, url
 * and hy routes open nothing when UrlChecker.isExcluded accepts their URL. An unknown key, an
 * empty scheme or key, or no intent all reach the same finish with nothing opened.
 */
package revision.driver.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils

import com.alibaba.fastjson.JSONException
import com.alibaba.fastjson.JSONObject
import com.lantalio.atom.browser.HyActivityManager
import com.lantalio.atomenv.GlobalEnv
import com.preference.driver.DriverApplication
import com.preference.driver.data.response.TaskListResult
import com.preference.driver.tools.ActivityStack
import com.preference.driver.tools.QLog
import com.preference.driver.tools.SystemUtils
import com.preference.driver.tools.UrlParamUtils
import com.preference.driver.ui.activity.AskForLeaveListActivity
import com.preference.driver.ui.activity.AutoCheckActivity
import com.preference.driver.ui.activity.FeedbackActivity
import com.preference.driver.ui.activity.LogupActivity
import com.preference.driver.ui.activity.NotificationActivity
import com.preference.driver.ui.activity.OrderHallActivity
import com.preference.driver.ui.activity.UserRatingsActivity
import com.preference.driver.ui.activity.crm.PaymentActivity
import com.preference.driver.ui.activity.crmfragment.CRMOverlayMapActivity
import com.preference.driver.ui.activitys.IncentiveDetailActivity
import com.vallalia.WebActivity
import com.vallalia.utils.IntentUtils

import java.util.Locale

import revision.driver.QrnLauncher
import web.UrlChecker

class DriverSchemeActivity  : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Shared by the sigup and incentive branches, which each assign it from a different query
        // parameter before reading it.
        var strUrl: String
        val intent = intent
        if (intent != null) {
            val data = intent.data
            QLog.log(data)
            val scheme = data?.scheme
            var host = data?.host
            // The path wins over the host: for a URI with host app and path /OrderHall the key
            // becomes OrderHall, while a URI with no path keeps the host as the key.
            host = if (data?.lastPathSegment == null) host else data?.lastPathSegment

            // The scheme and the chosen key must both be non-empty. Lowercasing with the default
            // locale lets OrderHall and orderhall reach the same branch.
            if (!TextUtils.isEmpty(scheme) && !TextUtils.isEmpty(host)) host?.lowercase(Locale.getDefault())?.let {
                // return@let leaves only this lambda, here and in the branches below, so the
                // finish call at the end still runs.
                if (TextUtils.isEmpty(it)) return@let
                // Several keys share a target: ordersettings, settings and autotakesettings all
                // load the /order/setting page. Keys with no branch fall through to the empty
                // else.
                when (it) {
                    "ordersettings" -> { QrnLauncher.loadQrnWeb(this, "/order/setting") }
                    "settings" -> { QrnLauncher.loadQrnWeb(this, "/order/setting") }
                    "finish" -> {
                        //移除webview界面
                        ActivityStack.getInstance().finishWebActivity()
                    }

                    "homepage" -> {
                        // An empty ActivityStack loads the home view fresh; otherwise only the top
                        // activity reported by HyActivityManager is finished. Any exception is
                        // printed and swallowed, so finish still runs.
                        try{
                            val activityStack = ActivityStack.getInstance()
                            if (activityStack.isEmpty){
                                QrnLauncher.loadQrnHomeView(this)
                            }else{
                                HyActivityManager.getInstance().topActivity?.finish()
                            }
                        }catch (ez:Exception){
                            ez.printStackTrace()
                        }
                    }
                    "orderhall" -> OrderHallActivity.show(this)
                    "orderlist" -> QrnLauncher.loadQrnOrderListView(this)
                    "sigup" -> {
                        // A missing url parameter becomes an empty string, which the check below
                        // rejects, so nothing opens.
                        strUrl = data?.getQueryParameter("url") ?: ""
                        if (!TextUtils.isEmpty(strUrl) && !UrlChecker.isExcluded(strUrl)) LogupActivity.show(this, strUrl)
                    }
                    "incentive" -> {
                        // The id parameter picks the target: if it is absent or empty, the
                        // /rewardActivity page loads; any other value opens that incentive's
                        // detail screen.
                        strUrl = data?.getQueryParameter("id") ?: ""
                        if (TextUtils.isEmpty(strUrl)) {
                            QrnLauncher.loadQrnWeb(this, "/rewardActivity")
                        } else {
                            IncentiveDetailActivity.show(this, strUrl)
                        }
                    }
                    "feedback" -> FeedbackActivity.show(this)
                    "orderflow" -> {
                        // Without an orderId parameter nothing opens for this key.
                        val orderId = if (data!=null) data!!.getQueryParameter("orderId") else null
                        if (orderId != null) {
                            CRMOverlayMapActivity.show(this, orderId)
                        }
                    }
                    "payment" -> {
                        //司导收款
                        val orderId = if (data!=null) data!!.getQueryParameter("orderId") else null
                        // A bare TaskInfo carries only the order id. The id stays null when the
                        // URI has no orderId, and PaymentActivity receives it as is.
                        val info = TaskListResult.TaskInfo()
                        info.orderId = orderId
                        PaymentActivity.show(this, info)
                    }
                    "appeal" -> {
                        //司导申诉
                        QrnLauncher.loadQrnWeb(this, "/appealList")
                    }
                    "leavelist" -> {
                        //请假登记列表
                        AskForLeaveListActivity.show(this)
                    }
                    "autocheck" -> {
                        //自动验车
                        AutoCheckActivity.show(this)
                    }
                    "chatb2o"-> {
                        //司导客服会话
                        val urlb2o = data!!.getQueryParameter("url")
                        // Here the url parameter holds a JSON object, not a link. Its corpId,
                        // serviceType and pageCode strings start a group chat, and the remaining
                        // arguments are passed as null.
                        if (!TextUtils.isEmpty(urlb2o)){
                            val json = try {
                                JSONObject.parseObject(urlb2o)
                            } catch (e: JSONException) {
                                e.printStackTrace()
                                // Malformed JSON skips the chat but still reaches finish.
                                return@let
                            }
                            val corpIdStr = json.getString("corpId")
                            val serviceTypeStr = json.getString("serviceType")
                            val pageCode = json.getString("pageCode")
                            com.ctrip.implus.car.b.getInstance().startGroupChatB2O(applicationContext,
                                corpIdStr, serviceTypeStr, null, null, null, pageCode, null)
                        }
                    }
                    "msgcenter" -> {
                        //消息中心
                        NotificationActivity.show(this)
                    }
                    "imlist" -> {
                        //用户聊天入口
                        com.ctrip.implus.car.b.getInstance().startConversationWithBack(applicationContext)
                    }
                    "driverauthentication" -> {
                        //司导认证
                        QrnLauncher.loadQrnWeb(this, "/personalCenter/profile")
                    }
                    "faceverify" -> {
                        //司导人脸检测
                        QrnLauncher.loadQrnFaceVerify(this)
                    }
                    "userratings" -> {
                        //我的评分
                        UserRatingsActivity.show(this)
                    }
                    "autotakesettings"->{
                        //接单设置
                        QrnLauncher.loadQrnWeb(this, "/order/setting")
                    }
                    "url" -> {
                        //通过url跳转
                        val urlStr = data!!.getQueryParameter("url")
                        // The link first gets default parameters through UrlParamUtils. It then
                        // reaches WebActivity under the extra key url.
                        if (!TextUtils.isEmpty(urlStr) && !UrlChecker.isExcluded(urlStr)) {
                            val url = UrlParamUtils.addDefaultParam2Url(urlStr, "")
                            val bundle = Bundle()
                            bundle.putString("url", url)
                            val intent = Intent()
                            intent.putExtras(bundle)
                            intent.setClass(this, WebActivity::class.java)
                            startActivity(intent)
                        }
                    }
                    "phonebox"->{
                        //手机盒子
                        QrnLauncher.loadQrnWeb(this, "/personalCenter/phoneBox")
                    }
                    "hy"->{
                        //H5页面
                        val paramsMap = IntentUtils.splitParams1(data)
                        // The map comes from IntentUtils.splitParams1. Without a url entry, or
                        // when that entry is null or excluded, nothing opens.
                        if (paramsMap.containsKey("url")) {
                            val url = paramsMap["url"] as String?
                            if (url == null || UrlChecker.isExcluded(url)) return@let
                            // pid is added at most once. If a query is already present, it is
                            // appended with & unless pid= already appears; if not, it starts the
                            // query with ?. For example, page becomes page?pid= followed by the
                            // GlobalEnv pid, while page?a=1&pid=2 stays unchanged.
                            var urlBuilder = url.toString()
                            if (urlBuilder.contains("?")) {
                                if (!urlBuilder.contains("pid=")) {
                                    urlBuilder += "&pid=" + GlobalEnv.getInstance().pid
                                }
                            } else {
                                urlBuilder += "?pid=" + GlobalEnv.getInstance().pid
                            }
                            val sb = StringBuilder(urlBuilder)
                            // Every entry whose key is not url, in any letter case, is appended
                            // back as a raw key=value pair.
                            for (key in paramsMap.keys) {
                                if (!"url".equals(key, ignoreCase = true)) {
                                    sb.append("&").append(key).append("=").append(paramsMap[key])
                                }
                            }

                            // Login-engine and device values follow. The phone sign, IMEI and user
                            // phone are each sent under two names, and fixed hybridid and loadview
                            // values come last.
                            sb.append("&").append("phoneSign").append("=").append(DriverApplication.getLoginEngine().phoneSign)
                            sb.append("&").append("driverPhoneSign").append("=").append(DriverApplication.getLoginEngine().phoneSign)
                            sb.append("&").append("driverId").append("=").append(DriverApplication.getLoginEngine().driverId)
                            sb.append("&").append("cityCode").append("=").append(DriverApplication.getLoginEngine().driverCityCode)
                            sb.append("&").append("uid").append("=").append(SystemUtils.getIMEI(this))
                            sb.append("&").append("driverUid").append("=").append(SystemUtils.getIMEI(this))
                            sb.append("&").append("drvPhone").append("=").append(DriverApplication.getLoginEngine().userPhone)
                            sb.append("&").append("cardPhone").append("=").append(DriverApplication.getLoginEngine().userPhone)
                            sb.append("&").append("carTypeId").append("=").append(DriverApplication.getLoginEngine().carType)
                            sb.append("&").append("hybridid").append("=").append("mob_car_driver")
                            sb.append("&").append("loadview").append("=").append("hold")

                            // The built URL and the navibar-none type go into a JSON string, which
                            // the hybrid container receives as the params extra.
                            val params = JSONObject()
                            try {
                                params.put("url", sb.toString())
                                params.put("type", "navibar-none")
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                            val bundle = Bundle()
                            bundle.putString("params", params.toString())
                            val manager = HyActivityManager.getInstance()
                            manager.startActivity(this, bundle)
                        }
                    }
                    "callphone" -> {
                        val phone = data!!.getQueryParameter("phoneNum")
                        // An empty or missing phoneNum opens nothing.
                        if (!TextUtils.isEmpty(phone)) {
                            // 只是为了显示拨号界面，不用Permission
                            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(intent)
                        }
                    }
                    else ->{}

                }

            }

        }
        // Reached after every handled branch, including unknown keys and failed checks, so this
        // activity only forwards and does not remain open.
        finish()
    }
}
