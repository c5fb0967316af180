/*
 * Forwards React Native error callbacks from the YCore runtime to crash reporting. The three JS
 * callbacks go to reportJsError and the native one goes to reportNativeError. Both log the core,
 * build a flat message and pass it to sendErrorReport. sendErrorReport adds the state of the last
 * RN module on the ActivityStack and the version of one hybrid package, then posts the text to
 * Bugly as a caught exception and writes it to QLog. A shared instance is exposed through the
 * companion object.
 */
package revision.driver.common.utils

import com.facebook.react.bridge.ReadableArray
import com.lantalio.hy.res.HybridManager
import com.preference.driver.tools.ActivityStack
import com.preference.driver.tools.QLog
import com.tencent.bugly.crashreport.CrashReport
import com.cyvabex.core.base.YCore
import com.cyvabex.core.base.YErrorReportListener
import java.util.regex.Pattern

/**
 * RN相关的错误上报
 */
class RNErrorReportListener : YErrorReportListener {

    companion object {
        /**
         * Shared listener instance; the constructor stays public, so other instances can still be
         * created.
         */
        val instance: RNErrorReportListener = RNErrorReportListener()
    }

    /**
     * Matches digits plus ".js" at the end of a string, either after a slash, a backslash or at
     * the start; for "bundles/123.js" group 1 is "123.js".
     */
    private val jsBundlePattern = Pattern.compile("(?:^|[/\\\\])(\\d+\\.js)$")

    override fun reportJsFatalException(core: YCore?, param: String?, stackArray: ReadableArray?, exceptionId: Int) {
        reportJsError(core, param, stackArray)
    }

    override fun reportNativeException(core: YCore?, throwable: Throwable?) {
        reportNativeError(core, throwable)
    }

    override fun reportJsSoftException(core: YCore?, param: String?, stackArray: ReadableArray?, exceptionId: Int) {
        reportJsError(core, param, stackArray)
    }

    /**
     * Handled like a new error, so the updated message is posted again through the same path.
     */
    override fun updateJsExceptionMessage(core: YCore?, param: String?, stackArray: ReadableArray?, exceptionId: Int) {
        reportJsError(core, param, stackArray)
    }

    private fun reportJsError(core: YCore?, param: String?, stackArray: ReadableArray?) {
        if (core != null) {
            QLog.log(core)
        }
        // The stack array is added through its string form; a null param or stack shows up as the
        // text "null".
        val errorMsg = "#head:" + param + "des:" + stackArray
        sendErrorReport(errorMsg)
    }

    private fun reportNativeError(core: YCore?, throwable: Throwable?) {
        if (core != null) {
            QLog.log(core)
        }
        if (throwable != null) {
            try {
                // The leading "" forces string concatenation, so a null message or cause is
                // written as "null", e.g. "timeout*null".
                val errorMsg = "" + throwable.message + "*" + throwable.cause
                sendErrorReport(errorMsg)
                throwable.printStackTrace()
            } catch (t: Throwable) {
                t.printStackTrace()
            }

        }
    }

    private fun sendErrorReport(errorMsg: String?) {
        try {
            if (errorMsg != null) {
                val sb = StringBuilder()
                val modelWeakReference = ActivityStack.getInstance().lastRNModule
                if (modelWeakReference != null) {
                    val module = modelWeakReference
                    val moduleName = module.moduleName
                    val initStatus: String? =
                        when {
                            // Flags are tested in the order init, ready, show, hide, so the first
                            // true one wins; if none is true the state is "unknow".
                            module.isInitState -> "init"
                            module.isReadyState -> "ready"
                            module.isShownState -> "show"
                            module.isHideState -> "hide"
                            else -> "unknow"
                        }
                    val props = module.initProps
                    val initProps = props.getString("qJsonInitProps", "")
                    // The report reads "module:state:props*", then "qp:version*", then the
                    // message, e.g. "home:show:{}*qp:12*#head:...".
                    sb.append("$moduleName:$initStatus:$initProps*")
                }
                val info = HybridManager.getInstance().getHybridInfoById("c_dpecial_driver_rn_android")
                if (info != null) {
                    val qpVersion = info.version
                    sb.append("qp:$qpVersion*")
                }
                sb.append(errorMsg)
                // The text is wrapped in a new Exception so Bugly records it as a caught
                // exception; its stack trace points here, not at the JS or native source.
                CrashReport.postCatchedException(Exception(sb.toString()))
                QLog.loge(QLog.LogTag.empty, sb)
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }

    }
}
