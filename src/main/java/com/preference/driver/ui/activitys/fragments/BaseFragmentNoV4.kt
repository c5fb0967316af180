/*
 * Base fragment that wires screen helpers and HTTP callbacks into one lifecycle: onCreate picks a
 * working bundle and an id, onSaveInstanceState writes that bundle back, and the teardown
 * callbacks release the cached progress bar and the dialog. As the request callback, onHttpStart
 * reads bit flags from a task's uiProperty to show a waiting dialog or an inline progress bar, and
 * onHttpResult reads the same flags to hide it and report failures. The remaining helpers set the
 * top bar title and start activities or the web page screen with bundle extras.
 */
package com.preference.driver.ui.activitys.fragments

import android.app.Activity
import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import com.preference.driver.DriverApplication
import com.preference.driver.R
import com.preference.driver.git.event.EventBus
import com.preference.driver.git.inject.ViewInjector
import com.preference.driver.http.NetworkTask
import com.preference.driver.http.Request
import com.preference.driver.http.RequestSender
import com.preference.driver.listener.ToastUtil2
import com.preference.driver.tools.QLog
import com.preference.driver.tools.IdGenerator
import com.preference.driver.tools.ActivityStack
import com.preference.driver.tools.DialogUtils
import com.preference.driver.tools.log.HttpResultLogger
import com.preference.driver.tools.schema.DSchemaDispatcher
import com.preference.driver.ui.activity.BaseActivity
import com.preference.driver.ui.view.DialogUtil
import com.preference.driver.ui.view.Topbar
import com.vallalia.WebActivity

/**
 * 基类Fragment
 */
@Deprecated("用v4")
open class BaseFragmentNoV4 : Fragment(), Request.RequestCallback {
    /**
     * Saved state takes precedence over arguments, and a fresh empty bundle is used when both are
     * null; onSaveInstanceState copies it into outState, so after recreation it comes back as the
     * state.
     */
    protected var myBundle: Bundle? = null
    /**
     * Assigned a new id from IdGenerator on every onCreate, including after recreation.
     */
    var activityId: Long = 0
    var mReceivedEvent: Boolean = false
    /**
     * Set on each resume and never cleared here, so it stays true after the first resume.
     */
    var mFragmentCreated: Boolean = false

    private var waitingDialog: ProgressDialog? = null

    /* 有的fragment的topBar并非直接子view */
    val topbar: Topbar?
        get() {
            // Only valid while the fragment has a view. The search checks this fragment's view
            // first, then the host activity's whole layout.
            var topbar: Topbar? = view!!.findViewById(R.id.ytop_bar_view) as Topbar?
            if (topbar == null) {
                if (activity != null) {
                    topbar = activity!!.findViewById(R.id.ytop_bar_view) as Topbar?
                }
            }
            return topbar
        }

    private var waitingProgress: ProgressBar? = null

    override fun onCreate(state: Bundle?) {
        super.onCreate(state)
        if (state == null && arguments == null) {
            myBundle = Bundle()
        } else if (state != null) {
            myBundle = state
        } else {
            myBundle = arguments!!
        }
        createActivityId()
        QLog.logi(QLog.LogTag.ActivityManager, javaClass.name)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Injection uses the BaseActivity returned by getContext below, so the host must be a
        // BaseActivity.
        ViewInjector.inject(getContext(), this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the cache makes startWaitingProgress look the bar up again in the next view
        // instead of holding one from a destroyed view.
        waitingProgress = null
    }

    override fun onResume() {
        super.onResume()
        mFragmentCreated = true
    }

    override fun onPause() {
        if (waitingDialog != null) {
            // This only hides the dialog and keeps the reference, while startWaitingDialog checks
            // isShowing, so a new dialog can still be opened after resuming.
            waitingDialog!!.dismiss()
        }
        super.onPause()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    fun setTitle(title: String) {
        if (topbar != null)
            topbar!!.setTitle(title)
    }

    fun setTitle(title: Int) {
        setTitle(getString(title))
    }

    fun startWaitingProgress() {
        if (waitingProgress == null) {
            // Looked up lazily on first use and then cached until onDestroyView.
            waitingProgress = view!!.findViewById(R.id.waiting_progress) as ProgressBar
        }
        if (waitingProgress != null)
            waitingProgress!!.visibility = View.VISIBLE
    }

    fun dismissWaitingProgress() {
        if (waitingProgress != null)
            waitingProgress!!.visibility = View.GONE
    }

    fun startWaitingDialog(title: String, msg: String, task: NetworkTask) {
        startWaitingDialog(title, msg, true, task)
    }

    fun startWaitingDialog(title: String, msg: String, cancel: Boolean, task: NetworkTask) {
        // If a dialog is already showing it is left alone, so the first caller's text and cancel
        // handler stay in place.
        if (waitingDialog != null && waitingDialog!!.isShowing) return

        if (activity == null || activity!!.isFinishing) {
            return
        }

        dismissWaitingDialog()

        waitingDialog = DialogUtils.getWaitDlg(if (activity == null) DriverApplication.getContext() else activity!!, title, msg)
        waitingDialog!!.setCancelable(cancel)
        if (cancel)
            waitingDialog!!.setOnCancelListener(object : DialogInterface.OnCancelListener {
                override fun onCancel(dialog: DialogInterface) {
                    // Cancelling by back press or outside touch also cancels the network task that
                    // opened the dialog.
                    RequestSender.getInstance(context).cancelTaskByParam(task)
                    onWaitingDlgDismiss()
                }
            })
        waitingDialog!!.show()
        waitingDialog!!.setContentView(R.layout.progress_dialog)
        val tvTitle = waitingDialog!!.findViewById(R.id.percent) as TextView
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(msg)) {
            tvTitle.visibility = View.GONE
        } else {
            tvTitle.visibility = View.VISIBLE
            // Title wins over msg. For example, onHttpStart passes title "" and msg "Uploading",
            // so the label shows "Uploading"; if both are empty the label is hidden.
            if (!TextUtils.isEmpty(title)) tvTitle.text = title else if (!TextUtils.isEmpty(msg)) tvTitle.text = msg
        }
    }

    fun onWaitingDlgDismiss() {

    }

    fun startWaitingDialog() {
        if (waitingDialog != null && waitingDialog!!.isShowing) return
        // Unlike the overload above, this one is not tied to a task, and cancelling only calls
        // onWaitingDlgDismiss.
        waitingDialog = ProgressDialog(context, R.style.DialogTheme)
        waitingDialog!!.setOnCancelListener(object : DialogInterface.OnCancelListener {
            override fun onCancel(dialog: DialogInterface) {
                onWaitingDlgDismiss()
            }
        })
        waitingDialog!!.setCanceledOnTouchOutside(false)
        waitingDialog!!.show()
        waitingDialog!!.setContentView(R.layout.progress_dialog)
    }

    fun dismissWaitingDialog() {
        // The reference is cleared only if the dialog was showing; a dialog already hidden by
        // onPause keeps its reference.
        if (waitingDialog != null && waitingDialog!!.isShowing) {
            waitingDialog!!.dismiss()
            waitingDialog = null
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        if (myBundle != null) {
            outState.putAll(myBundle!!)
        }
        super.onSaveInstanceState(outState)
    }

    override fun getContext(): BaseActivity {
        // Throws if the fragment is detached or its host is not a BaseActivity.
        return activity as BaseActivity
    }

    fun createActivityId() {
        activityId = IdGenerator.getInstance().genericId()
    }


    override fun onHttpResult(task: NetworkTask?) {
        HttpResultLogger.getInstance(DriverApplication.getContext()).parseHttpResult(task)
        val uiProperty = task!!.uiProperty
        // These branches mirror onHttpStart: the 2 bit hides the dialog, otherwise the 4 bit hides
        // the inline bar. With uiProperty 6 only the dialog path runs in both methods.
        if (uiProperty and 2 == 2) {
            dismissWaitingDialog()
        } else if (uiProperty and 4 == 4) {
            dismissWaitingProgress()
        }
        // Failure reporting needs the 8 bit, an unsuccessful task and a non-null bstatus; without
        // the 8 bit a failed result is only logged.
        if (uiProperty and 8 == 8 && !task.isSuccess && task.result != null && task.result.bstatus != null) {

            if (task.result.bstatus.code == 1012) {
                try {
                    // The dialog is shown on whatever activity is on top of ActivityStack, not
                    // necessarily this fragment's host, and only if that activity is a
                    // FragmentActivity.
                    var activity = ActivityStack.getInstance().currentActivity()
                    if (activity != null && !activity.isFinishing) {
                        if (activity is FragmentActivity) {
                            DialogUtil.showFaceVerifyDialog(activity.supportFragmentManager, task.result.bstatus.des)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else if (task.result.bstatus.code != Integer.MIN_VALUE && activity != null) {
                // Falls back to a generic failure string when the server description is empty.
                val message = if (TextUtils.isEmpty(task.result.bstatus.des)) context.getString(R.string.toast_http_result_fail) else task.result.bstatus.des
                ToastUtil2.showFailed(context, message)
            }

        }
    }

    override fun onHttpProgress(progress: Int?) {
    }

    override fun onHttpStart(task: NetworkTask) {
        val uiProperty = task.uiProperty
        if (uiProperty and 2 == 2) {
            val mess = if (TextUtils.isEmpty(task.progressMessage)) "" else task.progressMessage
            // The 16 bit makes the dialog non-cancelable. For example, uiProperty 18 gives 18 and
            // 2 = 2, so a dialog opens, and 18 and 16 = 16, so cancel is false.
            startWaitingDialog("", mess, uiProperty and 16 != 16, task)
        } else if (uiProperty and 4 == 4) {
            startWaitingProgress()
        }

    }

    /**
     * 打开webView
     */
    @JvmOverloads
    fun qOpenWebView(url: String, title: String? = null) {
        if (TextUtils.isEmpty(url)) {
            return
        }

        // Schemas accepted by DSchemaDispatcher go out as an ACTION_VIEW intent; any other url
        // opens in WebActivity as a plain load (open_type_key 0). A failure to start the activity
        // is printed and swallowed.
        if (DSchemaDispatcher.isLegalSchema(url)) {
            try {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else {
            val bundle = Bundle()
            bundle.putString("url", url)
            bundle.putInt("open_type_key", 0)
            bundle.putString("title", title)
            qStartActivity(WebActivity::class.java, bundle)
        }
    }

    /**
     * 打开webView
     */
    fun qOpenWebView(url: String, postQuery: String, webViewType: Int, isPost: Boolean) {
        val bundle = Bundle()
        // Only types 0 and 1 set the three toolbar flags; for any other value the keys are left
        // out of the bundle.
        if (webViewType == 0) {
            bundle.putBoolean("showManage", false)
            bundle.putBoolean("showHomeIcon", false)
            bundle.putBoolean("showFavoriteIcon", false)
        } else if (webViewType == 1) {
            bundle.putBoolean("showManage", true)
            bundle.putBoolean("showHomeIcon", true)
            bundle.putBoolean("showFavoriteIcon", true)
        }

        // A post request sends the query with open_type_key 1; otherwise postQuery is dropped and
        // the url is loaded with open_type_key 0.
        if (isPost) {
            bundle.putString("url", url)
            bundle.putString("query", postQuery)
            bundle.putInt("open_type_key", 1)
            qStartActivity(WebActivity::class.java, bundle)
        } else {
            bundle.putString("url", url)
            bundle.putInt("open_type_key", 0)
            qStartActivity(WebActivity::class.java, bundle)
        }
    }

    /**
     * 以post方式打开webView
     */
    fun qOpenWebViewByPost(url: String, postQuery: String) {
        // Type 1 shows the manage, home and favorite icons.
        qOpenWebView(url, postQuery, 1, true)
    }


    fun qStartActivity(requestObject: Class<out Activity>, bundle: Bundle?) {
        val intent = Intent()
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        // An explicit class target, with the bundle's entries copied in as extras when the bundle
        // is not null.
        intent.setClass(context, requestObject)
        startActivity(intent)
    }
}
