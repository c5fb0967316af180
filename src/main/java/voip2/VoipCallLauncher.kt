/*
 * Sets up and starts VoIP calls on the AppSession SDK singleton, reached through one shared
 * VoipCallLauncher instance. Each entry point first runs startCallRequest. That method builds a
 * VoipRequestConfig from the environment, the logged-in user, optional display and proxy settings
 * and a caller-supplied HTTP request, then hands it to AppSession.initWithConfig. Only after that
 * does the entry point start a call, a chat, push handling or a user session. The activity and
 * history entry points do nothing when no user id is present. startCallWithHistory also installs a
 * message checker that approves messages or asks a CustomerListener, based on the orderId and
 * groupNo fields in the message content.
 */
package voip2

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.util.Log
import android.widget.ImageView
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ClientResultCode
import com.ctrip.ibu.localization.Shark
import ctrip.android.basebusiness.env.Env
import ctrip.business.imageloader.CtripImageLoader
import ctrip.business.imageloader.listener.ImageLoadListener
import ctrip.foundation.FoundationContextHolder
import ctrip.foundation.config.AppInfoConfig
import ctrip.foundation.util.UBTLogUtil
import ctrip.foundation.util.threadUtils.ThreadUtils
import ctrip.voip.callkit.bean.CallEnvironment
import ctrip.voip.callkit.bean.UBTType
import ctrip.voip.callkit.plugin.NotificationUtils
import app.ui.res.AppResources
import app.bootstrap.AppInitializer
import voip.sdk.config.VoipRequestConfig
import voip.sdk.core.AppSession
import voip.sdk.message.MessageChecker
import voip.sdk.ubt.PageViewListener
import navi.monitor.NaviSession
import ui.util.StringResolver
import ui.util.ToastUtils2

class VoipCallLauncher {

    /**
     * Both keys are passed unchanged to setKeyA and setKeyB every time a config is built.
     */
    private val encodedKeyA = "iM2KcT9orePvvf6ar+R4+eVxhgR7iGptHUp2cpFJ9CXK5znt6QVu/AboUvxEUbxGaopHs+ayK4A="
    private val encodedKeyB = "7/Fuj6GMhVE="

    /**
     * Builds a fresh config on every call and gives it to the session, so each entry point applies
     * its own display name, proxy and notification choice. The defaults leave display name and
     * proxy empty and notifications untouched, which the activity entry points rely on.
     */
    private fun startCallRequest(
        inCallDisplayName: String? = "", proxyIp: String? = "",
        inCallDisableNotification: Boolean = true,
        voipHttpProxy: VoipHttpProxy) {

        // Host and environment follow the same test flag, so a test build never pairs the release
        // host with the debug environment. The setting voip.host (e.g. http://127.0.0.1:8080)
        // points the VoIP server at another machine.
        val hostAddress = System.getProperty("voip.host")
            ?: if (Env.isTestEnv()) "test.voip.service.example" else "voip.service.example"

        val voipEnv =
            if (Env.isTestEnv()) CallEnvironment.Debug
            else CallEnvironment.Release


        // This is requested from the proxy on every build, so the proxy decides whether a new or
        // shared IHttpRequest is used.
        val voIPHttpRequest = voipHttpProxy.getVoIPHttpRequest()

        val voIPConfig = VoipRequestConfig.RequestBuilder()
            .setKeyA(encodedKeyA)
            .setKeyB(encodedKeyB)
            .setHost(hostAddress)
            .setRetryTimes(3)
            .setEnvironment(voipEnv)
            .setSmallIcon(AppResources.common_icon_voip_avatar)
            .setLargeIcon(AppResources.common_icon_voip_avatar)
            .setUserId(AppInitializer.getUserId())
            .setUserAuth(AppInfoConfig.getUserAuth())
            .setAppId("YOUR_APP_ID")
            .setRingEnabled(true)
            .setLauncherIcon(AppResources.aa_ic_launcher)
            .setHttpRequest(voIPHttpRequest)
            .apply {
                // Null or empty strings are skipped, so the builder keeps its own default. With
                // the default arguments neither setter runs.
                if (!TextUtils.isEmpty(inCallDisplayName)) setDisplayName(inCallDisplayName)
                if (!TextUtils.isEmpty(proxyIp)) setProxyIp(proxyIp)
                // Only an explicit false for inCallDisableNotification makes a call here. The
                // default true leaves the builder's notification setting as it is.
                if (!inCallDisableNotification) setNotificationDisabled(false)
            }
            .setImageLoader { url, callback ->
                if (TextUtils.isEmpty(url)) {
                    // A null or empty URL fails at once with a null argument, still posted to the
                    // UI thread like the loader's results.
                    ThreadUtils.runOnUiThread {
                        callback?.onFailure(null)
                    }
                } else {
                    // Loading is asynchronous, and both outcomes are moved to the UI thread before
                    // the SDK callback runs.
                    CtripImageLoader.getInstance().loadBitmap(url, object : ImageLoadListener {
                        override fun onLoadingStarted(uri: String, view: ImageView?) {

                        }

                        override fun onLoadingComplete(uri: String, view: ImageView?, loadedImage: Bitmap) {
                            ThreadUtils.runOnUiThread {
                                callback?.onSuccess(loadedImage)
                            }
                        }

                        override fun onLoadingFailed(
                            uri: String,
                            view: ImageView?,
                            failReason: Throwable
                        ) {
                            // The failure cause is dropped, and the SDK only receives null.
                            ThreadUtils.runOnUiThread {
                                callback?.onFailure(null)
                            }
                        }
                    })
                }
            }
            .build()

        // Runs at the start of every entry point, before any call, chat, push or user session work
        // begins.
        AppSession.getInstance().initWithConfig(FoundationContextHolder.getContext(), voIPConfig)
    }

    /**
     * Writes a dev trace of where the app was when the push arrived: in the background, in the
     * foreground while navigating, or in the foreground without navigation.
     */
    private fun logAppActiveStatus() {
        try {
            //App是否在前台运行
            val isAppActive: Boolean = FoundationContextHolder.isAppOnForeground()
            //是否在导航中
            val inNavi: Boolean = NaviSession.isInNavi()
            val tag = java.util.HashMap<String, String>()
            tag["eventName"] = "voip_arrive_device_status"
            // Background takes priority over navigation. Backgrounded while navigating gives
            // Background, foreground and navigating gives InNavi, and foreground alone gives
            // ForegroundNotInNavi.
            val status = if (!isAppActive) "Background" else if (inNavi) "InNavi" else "ForegroundNotInNavi"
            tag["status"] = status
            UBTLogUtil.logDevTrace("dcs_ediath_dev_log", tag)

        } catch (e: Exception) {
            // Any exception from the status checks or the logging is only logged, so startVoipCall
            // still goes on to handle the push.
            Log.e("Voip-IsAppActive", "Met exception")
        }
    }


    /**
     * 针对当前是否登录, 封装的工具类
     */
    private inline fun <T> runWithUserLogin(block: () -> T?): T? {
        val userId = AppInitializer.getUserId();
        // A null or empty user id skips the block and returns null. Callers ignore the result, so
        // a start request without login does nothing and never calls its callback.
        if (userId.isNullOrEmpty()) {
            return null;
        }

        return block()
    }

    /**
     * Takes the first &-separated segment whose trimmed text starts with groupNo= and returns the
     * trimmed text between its first and second '='. For example, "orderId=9&groupNo=G1" gives
     * "G1", a missing segment gives null, and "groupNo=" gives an empty string.
     */
    fun getGroupNo(input: String): String? {
        return input.split("&")
            .firstOrNull { it.trim().startsWith("groupNo=") }
            ?.split("=")
            ?.getOrNull(1)
            ?.trim()
    }

    /**
     * Parses the same way as getGroupNo but for orderId. For example, "orderId= 123 &x=1" yields
     * "123" after trimming, while "orderId=" yields an empty string rather than null.
     */
    fun getOrderId(input: String): String? {
        return input.split("&")
            .firstOrNull { it.trim().startsWith("orderId=") }
            ?.split("=")
            ?.getOrNull(1)
            ?.trim()
    }

    /**
     * Connects the SDK's logging hooks to the app: text lookups go to the localization library
     * with the app id, and page views and traces go to UBTLogUtil.
     */
    fun initUbtLogger() {

        AppSession.getInstance().setupUbt(
            //提供多语言文案的解析
            object : StringResolver {
                override fun resolveString(name: String?, displayText: String?): String? {
                    return Shark.getStringWithAppid(name, displayText)
                }

                override fun resolveStringRes(name: String?, fallbackText: Int): String? {
                    return Shark.getStringWithAppid(name, fallbackText)
                }
            },
            //业务方提供的PageView监听
            object : PageViewListener {
                override fun startPageView(name: String?) {
                    UBTLogUtil.logPageView(name, null)
                }

                override fun startPageView(name: String?, params: Map<String?, Any?>?) {
                    UBTLogUtil.logPageView(name, params)
                }

                override fun endPageView() {
                    UBTLogUtil.endPageView()
                }

                override fun logTrace(eventName: String?, params: MutableMap<String?, String?>?) {
                    UBTLogUtil.logTrace(eventName, params)
                }
            },
            UBTType.USEUBT_APP
        )
    }

    /**
     * Handles an incoming VoIP push. It sets up the session, turns on the insistent ring, logs
     * device status, then passes the push type and jurl to the session. No login check is made
     * here, and SUCCESS is returned unless one of those steps throws.
     */
    fun startVoipCall(
        inCallDisplayName: String?,
        proxyIp: String?,
        inCallDisableNotification: Boolean,
        jurl: String?,
        pushType: String?,
        voipHttpProxy: VoipHttpProxy
    ): ClientResultCode {
        startCallRequest(inCallDisplayName, proxyIp, inCallDisableNotification, voipHttpProxy)
        NotificationUtils.setInsistentRing(true)
        logAppActiveStatus()
        AppSession.getInstance().handlePush(NotificationUtils.PushType.fromString(pushType), jurl)
        return ClientResultCode.SUCCESS;
    }

    /**
     * Starts a call from the given activity using default config values, so no display name or
     * proxy is set. Nothing runs when no user is logged in.
     */
    fun startCallFromActivity(
        activity: Activity,
        param: Map<String, String>?,
        callback: AppSession.CallCallback,
        voipHttpProxy: VoipHttpProxy
    ) {
        runWithUserLogin {
            startCallRequest(voipHttpProxy = voipHttpProxy)
            AppSession.getInstance().startCall(activity, param, callback)
        }
    }

    /**
     * Works like startCallFromActivity but opens a chat through startChat.
     */
    fun startChatFromActivity(
        activity: Activity,
        param: Map<String, String>?,
        callback: AppSession.CallCallback,
        voipHttpProxy: VoipHttpProxy
    ) {
        runWithUserLogin {
            startCallRequest(voipHttpProxy = voipHttpProxy)
            AppSession.getInstance().startChat(activity, param, callback)
        }

    }

    /**
     * Builds the config with the caller's display, proxy and notification choices, installs the
     * message checker and then starts the user session. Nothing runs without a logged-in user.
     */
    fun startCallWithHistory(
        context: Context,
        uid: String?,
        auth: String?,
        from: String?,
        inCallDisplayName: String?,
        proxyIp: String?,
        inCallDisableNotification: Boolean,
        voipHistoryListener: CustomerListener?,
        voipHttpProxy: VoipHttpProxy) {
        runWithUserLogin {
            startCallRequest(inCallDisplayName, proxyIp, inCallDisableNotification, voipHttpProxy)
            AppSession.getInstance()
                .apply {
                    setMessageChecker(object : MessageChecker {
                        override fun checkMessage(item: MutableMap<String?, String?>?, callback: MessageChecker.CheckCallback?) {

                            item?.let {

                                // Messages without content or without an orderId are approved at
                                // once, and the return leaves checkMessage so no group check runs.
                                val message: String = item["content"] ?: run { callback?.onResult(true); return@checkMessage }
                                val orderId = getOrderId(message) ?: run { callback?.onResult(true); return@checkMessage }


                                val group: String? = getGroupNo(message)
                                // 其他分组交给业务方查询订单，这两个分组和无分组直接通过
                                if (group != null && group != "G304712" && group != "G283094") {
                                    // With no listener the message is rejected; for example,
                                    // groupNo=G1 with orderId=5 and a null listener gives false.
                                    if (voipHistoryListener == null) callback?.onResult(false)
                                    // The listener's verdict is passed on and its message shown as
                                    // a toast, so the check completes only when the listener calls
                                    // back.
                                    voipHistoryListener?.requestOid(orderId) { isSupported, message ->
                                        callback?.onResult(isSupported)
                                        ToastUtils2.showToastMessage(message)
                                    }
                                } else {
                                    // For example, content with orderId=5 and groupNo=G304712, or
                                    // with orderId=5 and no groupNo, lands here and is approved.
                                    callback?.onResult(true);
                                }
                            }
                        }

                        override fun skipCheck(item: MutableMap<String?, String?>?, callback: MessageChecker.CheckCallback?) {
                            // Always reports false, whatever the item.
                            callback?.onResult(false)
                        }

                    })
                    // Called after the checker is set, with the caller's uid and auth rather than
                    // the logged-in user id used by the login check.
                    initWithUser(
                        context, uid,
                        auth,
                        from
                    )
                }
        }
    }

    companion object {

        @JvmStatic // 对 Java 暴露为静态方法
        fun getInstance(): VoipCallLauncher {
            return InnerClass.instance

        }

        // 持有单例，首次访问时初始化
        private object InnerClass {
            /**
             * Created by JVM class initialization the first time getInstance reads it, so every
             * getInstance call returns this same object.
             */
            val instance = VoipCallLauncher()
        }
    }
}
